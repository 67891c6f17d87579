package app.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.ui.dialog.PhoneLogin;

/**
 * Lets an action through only for a signed-in user; otherwise opens the login dialog.
 */
public final class LoginGuard {

    private LoginGuard() {
    }

    public static boolean requireLogin(Context context) {
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().getString("x-auth-token", ""))) {
            return true;
        }
        new PhoneLogin.PhoneLoginDialog(context).show();
        return false;
    }
}
