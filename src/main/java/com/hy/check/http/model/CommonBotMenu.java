package com.hy.check.http.model;

/**
 * des: 底部菜单条目 (the text a menu row shows)
 */
public interface CommonBotMenu {

    String getShowName();
}
