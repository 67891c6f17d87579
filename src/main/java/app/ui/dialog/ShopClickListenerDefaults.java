/*
 * Provides an empty onCancel; neither the listener nor the dialog is used.
 */
package app.ui.dialog;

import base.BaseDialog;

/**
 * 商家列表监听的默认空实现
 *
 */
public final class ShopClickListenerDefaults {



    public static void onCancel(StoreListDialogs.OnShopClickListener listener,  BaseDialog dialog) {

    }
}
