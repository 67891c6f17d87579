/*
 * A dialog callback holding an activity and an item list. When the dialog is accepted, both are
 * handed to XXPermissions.startPermissionActivity.
 */
package app.util;

import android.app.Activity;

import app.ui.dialog.DialogActions;
import app.ui.dialog.DialogActionsDefaults;

import base.BaseDialog;

import java.util.List;

public final class ActionCallback implements DialogActions.Callback {

    public final Activity activity;

    public final List items;

    public ActionCallback(Activity activity, List items) {

        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onShow(BaseDialog dialog) {
        // No custom show handling: this callback and the dialog go to the shared defaults in
        // DialogActionsDefaults.
        DialogActionsDefaults.onShow(this, dialog);
    }

    /**
     * Hands the activity and the item list given at construction unchanged to XXPermissions.startPermissionActivity.
     */
    @Override
    public final void onAccept(BaseDialog dialog) {

        com.hjq.permissions.XXPermissions.startPermissionActivity(activity, items);
    }
}
