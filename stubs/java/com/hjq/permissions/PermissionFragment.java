package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XXPermissions' request fragment (com.hjq.permissions): a headless fragment that asks the
 * Activity for the permissions and hands the result to the callback.
 */
@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 1025;

    private List<String> mPermissions;
    private OnPermissionCallback mCallback;
    private boolean mRequested;

    static void launch(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRequested || mPermissions == null) {
            return;
        }
        mRequested = true;
        // Every permission goes through requestPermissions here; XXPermissions sends special ones,
        // such as drawing over other apps, to their settings screens instead.
        requestPermissions(mPermissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    never = true;
                }
            }
        }
        OnPermissionCallback callback = mCallback;
        mCallback = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        callback.onDenied(denied, never);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }
}
