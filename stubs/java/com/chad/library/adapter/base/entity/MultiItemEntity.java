package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BRVAH v2's MultiItemEntity: the row type of a BaseMultiItemQuickAdapter item.
 */
public interface MultiItemEntity {

    int getItemType();
}
