/*
 * Supplies one view type to a multi-type RecyclerView adapter. It claims each CardBean whose
 * resLayout equals its layout id, uses that layout, and passes binding to the OnItemStatusChange
 * callback.
 */
package com.lz.localgamehxfcsdq.view.cardview;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 卡片转换器
 */
public class CardAdapter implements ItemViewDelegate<CardBean> {
    private OnItemStatusChange onItemStatusChange;
    private int layoutRes;


    public CardAdapter(int layoutRes, OnItemStatusChange onItemStatusChange) {
        this.layoutRes = layoutRes;
        this.onItemStatusChange = onItemStatusChange;

    }


    @Override
    public int getItemViewLayoutId() {
        return layoutRes;
    }

    @Override
    public boolean isForViewType(CardBean item, int position) {
        // A card is shown only by the delegate built with exactly its layout id.
        return item.getResLayout() == layoutRes;
    }

    @Override
    public void convert(ViewHolder holder, CardBean cardBean, int position) {
        if (null != onItemStatusChange) {
            onItemStatusChange.onCardItemConvert(holder, cardBean, position);
        }

    }

}
