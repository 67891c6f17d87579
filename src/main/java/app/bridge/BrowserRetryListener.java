package app.bridge;

import com.hy.check.ui.activity.BrowserActivity;
import com.hy.check.widget.StatusLayout;

/** Reloads the browser page when the status layout asks for a retry. */
public final class BrowserRetryListener implements StatusLayout.OnRetryListener {
    public final BrowserActivity.WebClient target;

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        // Retry reloads through the activity held by the wrapped web client, not through the
        // status layout passed in.
        BrowserActivity.reload(this.target.activity);
    }

    public BrowserRetryListener(BrowserActivity.WebClient webClient) {
        this.target = webClient;
    }
}
