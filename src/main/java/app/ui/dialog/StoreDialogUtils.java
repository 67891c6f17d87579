package app.ui.dialog;

import base.BaseDialog;

/**
 * 商家对话框工具类
 *
 */
public final class StoreDialogUtils {



    public static void onCancel(StoreListDialogs.OnShopClickListener listener,  BaseDialog dialog) {

    }
}
