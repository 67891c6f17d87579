/*
 * Builds a popup anchored at the top and aligned right, with three rows. One row asks for
 * confirmation and then logs out. One opens a LogoutDialog, and one just closes the popup. Logging
 * out wipes the default MMKV store and the cache, sets the policy-agreed flag to true, drops the
 * auth header from the HTTP config and starts HomeActivity.
 */
package app.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hy.check.R;
import com.hy.check.ui.activity.HomeActivity;
import com.tencent.mmkv.MMKV;

import base.BaseDialog;
import app.core.base.BaseActivity;
import com.hjq.http.EasyConfig;
import com.app.main.storage.CacheHelper;
import app.storage.PrefsStore;
import app.ui.dialog.AlertDialogs;
import app.ui.dialog.LogoutDialogs;
import com.app.main.util.PopupHelper;

/**
 *描述：退出弹窗
 */
public class QuitPopups {

    /**
     * The popup under the quit icon of 我的: 退出 (log out), 注销 (cancel the account) and 付款码; chained
     * setters return QuitPopupBuilder.
     */
    public static final class QuitPopupBuilder extends BaseDialog.BaseDialogBuilder<QuitPopupBuilder> {
        private BaseActivity callback;

        public QuitPopupBuilder(Context context) {
            super(context);
            setContentView(R.layout.popup_window_quit);


            // The outer container is what PopupHelper is shown on; the other three rows get their
            // click handlers below.
            LinearLayout root=findViewById(R.id.ll_root);

            LinearLayout quit=findViewById(R.id.ll_quit);

            LinearLayout order=findViewById(R.id.ll_order);

            LinearLayout payCode=findViewById(R.id.ll_pay_code);

            // The top margin and the negative bottom margin use the same dp_10 dimension with
            // opposite signs.
            new PopupHelper.Builder(context)
                    .setGravity(Gravity.TOP)
                    .setAlignment(Gravity.RIGHT)
                    .setMarginTop((int) getResources().getDimension(R.dimen.dp_10))
                    .setMarginBottom(-(int) getResources().getDimension(R.dimen.dp_10))
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .show(root);

            quit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the confirm callback logs out. No cancel callback is set, so choosing
                    // 取消 triggers nothing in this class.
                    new AlertDialogs.AlertDialogBuilder(getContext())
                            .setTitleText("确定退出？")
                            .setCancelText("取消")
                            .setConfirmText("确定")
                            .setCallback(new AlertDialogs.AlertCallback() {

                                @Override
                                public void onConfirm() {
                                    logoutAndRestart();
                                    // Runs after logoutAndRestart, so this popup is dismissed once
                                    // HomeActivity has already been started.
                                    dismiss();
                                }
                            })
                            .show();
                }
            });
            order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The LogoutDialog is shown first, and only then is this popup dismissed.
                    new LogoutDialogs.LogoutDialog(getContext())
                            .show();
                    dismiss();
                }
            });

            payCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // 清除本地登录数据后回到首页
        private  void logoutAndRestart() {
            MMKV kv = MMKV.defaultMMKV();
            // Removes every key in the default MMKV instance, not only login data.
            kv.clear().commit();
            // Written after the wipe, so isAgreePolicy ends up true once logout finishes.
            PrefsStore.getInstance()
                    .putBoolean("isAgreePolicy", true);
            // Later requests built through EasyConfig no longer carry the x-auth-token header.
            EasyConfig.getInstance().removeHeader("x-auth-token");

            CacheHelper.getInstance().clear();

            // A plain intent with no flags, so nothing here clears the activities beneath it.
            startActivity(new Intent(getContext(), HomeActivity.class));

        }

        public QuitPopupBuilder setCallback(BaseActivity callback) {
            this.callback = callback;
            return this;
        }

    }
}
