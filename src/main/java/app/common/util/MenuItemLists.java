/*
 * Builds the entries for two menus, a sale menu and a cash menu, each entry pairing an icon
 * resource with a Chinese label. Every call creates a new list, so callers may change the one they
 * get without affecting the others, and the entries appear in the order they are added.
 */
package app.common.util;

import com.hy.check.R;
import com.hy.check.http.model.MenuItemBean;

import java.util.ArrayList;
import java.util.List;

public class MenuItemLists {
    public static List<MenuItemBean> getSaleMenuItems(){
        List<MenuItemBean> saleLists=new ArrayList<>();
        saleLists.add(new MenuItemBean(R.mipmap.icon_menu_sale_account,"账户储值"));
        saleLists.add(new MenuItemBean(R.mipmap.icon_menu_sale_change,"资金变动"));
        saleLists.add(new MenuItemBean(R.mipmap.icon_menu_sale_store,"储值资金单"));
        saleLists.add(new MenuItemBean(R.mipmap.icon_menu_sale_buy_order,"购卡资金单"));
        saleLists.add(new MenuItemBean(R.mipmap.icon_menu_sale_card_order,"购卡记录"));
        saleLists.add(new MenuItemBean(R.mipmap.icon_menu_sale_active_order,"激活记录"));
        saleLists.add(new MenuItemBean(R.mipmap.icon_menu_sale_lock_order,"锁定记录"));
        saleLists.add(new MenuItemBean(R.mipmap.icon_menu_sale_unlock_order,"解锁记录"));
        saleLists.add(new MenuItemBean(R.mipmap.icon_menu_sale_return_order,"退卡记录"));
        return saleLists;
    }
    public static List<MenuItemBean> getCashMenuItems(){
        List<MenuItemBean> cashLists=new ArrayList<>();
        cashLists.add(new MenuItemBean(R.mipmap.icon_take_cash_order,"提现申请"));
        cashLists.add(new MenuItemBean(R.mipmap.icon_return_rate_order,"返点记录"));
        cashLists.add(new MenuItemBean(R.mipmap.icon_invoice_info,"开票信息"));
        cashLists.add(new MenuItemBean(R.mipmap.icon_return_money_change,"资金变动"));
        return cashLists;
    }
}
