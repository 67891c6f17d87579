/*
 * Builder that collects a brand id, a product id and a source tag, then starts
 * LiveEquityInfoActivity with them as intent extras when execute is called.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hy.check.ui.activity.LiveEquityInfoActivity;

/**
 * Opens the detail page of a live equity (brand and product) picked in a dialog.
 */
public final class LiveEquityLoader {

    public static final class Builder {

        private final Context context;
        private String brandId;
        private String productId;
        private String sourceTag;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBrandId(String brandId) {
            this.brandId = brandId;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
            return this;
        }

        public void execute() {
            Intent intent = new Intent(context, LiveEquityInfoActivity.class);
            // A setter that was never called leaves its field null, and that null is still put as
            // an extra.
            intent.putExtra("productId", productId);
            // The extra keys must match what the receiving activity reads; the brand id goes under
            // branderId.
            intent.putExtra("branderId", brandId);
            intent.putExtra("sourceTag", sourceTag);
            // Starting an activity from a non-activity context needs a new task, so the flag is
            // added only in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
