package com.lz.localgamehxfcsdq.view.cardview;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Page change listener
 */
public abstract class OnItemStatusChange {

    /**
     * Called from CardAdapter.convert for every card bound; subclasses fill the holder here.
     */
    protected abstract void onCardItemConvert(ViewHolder holder, CardBean cardBean, int position);

    /**
     * 当前卡片位置变化回调
     *
     * @param position    当前卡片位置
     * @param isAuthorize 是否是已激活卡片
     */
    public void onItemPositionChanged(int position, boolean isAuthorize) {

    }

    /**
     * 加载上一页
     *
     * @param page 要加载的页码
     */
    public void onLoadLastPage(int page) {
    }

    /**
     * 加载下一页
     *
     * @param page 要加载的页码
     */
    public void onLoadNextPage(int page) {

    }

}
