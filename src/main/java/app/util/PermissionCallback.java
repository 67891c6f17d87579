package app.util;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * Permission result callback; a denial is told to the user.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        if (never) {
            ToastUtils.show("权限已被永久拒绝，请在系统设置中手动授予");
        } else {
            ToastUtils.show("获取权限失败，请允许所需权限");
        }
    }
}
