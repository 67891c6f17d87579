package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, getActivity): only the members this
 * app uses.
 */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {}
}
