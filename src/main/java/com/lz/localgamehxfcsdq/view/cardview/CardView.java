/*
 * Hosts a horizontal RecyclerView that shows one card per page. setAdapter builds the adapter from
 * CardAdapter delegates, snaps scrolling to single cards and adds a scroll listener. The listener
 * tracks the snapped card in mIntCurrentPositon and reports each change. It asks
 * OnItemStatusChange for the previous or next page near either end of the list.
 */
package com.lz.localgamehxfcsdq.view.cardview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.localgamehxfcsdq.view.FitSizeFrameLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 卡片视图.
 */

public class CardView extends FitSizeFrameLayout {
    private List<CardBean> mListData;
    private RecyclerView mRecyclerView;
    private MultiItemTypeAdapter mAdapter;
    /**
     * Index of the snapped card; -1 means none has been reported yet, so the first settled card
     * always fires onItemPositionChanged.
     */
    private int mIntCurrentPositon = -1;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setClipChildren(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, layoutParams);

    }

    /**
     * The list is kept by reference, so callers change it and then call notifyDataSetChanged. Each
     * int in types becomes one delegate, and each card uses the delegate whose id equals its
     * resLayout.
     */
    public void setAdapter(int[] types, List<CardBean> data, OnItemStatusChange onItemStatusChange) {
        this.mListData = data;
        mAdapter = new MultiItemTypeAdapter<>(getContext(), mListData);
        //将具有某种相同布局样式的item设置为一组
        for (int type : types) {
            CardAdapter cardAdapter = new CardAdapter(type, onItemStatusChange);
            mAdapter.addItemViewDelegate(cardAdapter);
        }
        mRecyclerView.setAdapter(mAdapter);
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        //这里滚动之后
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs on every scroll step, so the repeat check below limits callbacks to
                // one per newly snapped card.
                View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                if (null != snapView) {
                    //这是当前获得焦点的视图所在的index
                    int position = recyclerView.getLayoutManager().getPosition(snapView);
                    if (mIntCurrentPositon == position) {
                        return;
                    }
                    if (position < 0) {//无效的position,不处理
                        return;
                    }
                    mIntCurrentPositon = position;
                    if (null != onItemStatusChange) {
                        if (mListData != null && mListData.size() > position) {
                            boolean isUnLockCard = CardUtil.isUnlockCard(mListData.get(position).getResLayout());
                            onItemStatusChange.onItemPositionChanged(position, isUnLockCard);
                        }
                        //靠近列表开头且第一张卡片不是第1页时，加载上一页
                        if (position < 3 && mListData != null && mListData.size() > 0) {
                            CardBean cardBean = mListData.get(0);
                            String cardxh = cardBean.getCardxh();
                            if (!TextUtils.isEmpty(cardxh) && !"1".equals(cardxh)) {
                                // Example: if the first card's cardxh is "3" and the position is
                                // 1, this requests page 2. Returning here skips the next-page
                                // check for this step.
                                onItemStatusChange.onLoadLastPage(Integer.parseInt(cardxh) - 1);
                                return;
                            }
                        }
                        if (mListData != null && mListData.size() > 3) {
                            CardBean cardBean = mListData.get(mListData.size() - 1);
                            boolean isLastUnlockCard = CardUtil.isUnlockCard(cardBean.getResLayout());
                            // Example: with 10 cards and a last cardxh of "5", each new position
                            // from 7 to 9 requests page 6. Lists of three or fewer cards never
                            // reach this check.
                            if (!isLastUnlockCard && position >= mListData.size() - 3) {
                                String cardxh = cardBean.getCardxh();
                                if (!TextUtils.isEmpty(cardxh)) {
                                    onItemStatusChange.onLoadNextPage(Integer.parseInt(cardxh) + 1);
                                }
                            }
                        }
                    }

                }
            }
        });


    }

    public void notifyDataSetChanged() {
        if (mAdapter != null && mListData != null) {
            // Resetting the tracked index makes the next scroll report its card and re-check
            // paging, even when the index is unchanged.
            mIntCurrentPositon = -1;
            mAdapter.notifyDataSetChanged();
        }

    }

    public void scrollToPosition(int position) {
        if (mRecyclerView != null && mListData != null && position < mListData.size()) {
            // The offset-0 call then aligns the card's start with the left edge. The cast holds
            // because initView installs a LinearLayoutManager.
            mRecyclerView.scrollToPosition(position);
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    public void lastPage() {
        // A width of 0 means the view is not laid out yet, so there is no page width to scroll by.
        if (mRecyclerView == null || mRecyclerView.getWidth() <= 0) {
            return;
        }
        // Index 0 has no card before it. A scroll of one width lets the snap helper settle on the
        // neighbouring card.
        if (mIntCurrentPositon > 0) {
            mRecyclerView.smoothScrollBy(-mRecyclerView.getWidth(), 0, null);  //滚动到上一页
        }
    }

    public void nextPage() {
        if (mListData == null || mRecyclerView == null || mRecyclerView.getWidth() <= 0) {
            return;
        }
        // Scrolls one view width to the right, and the snap helper picks the card it lands on.
        if (mIntCurrentPositon < mListData.size()) {
            mRecyclerView.smoothScrollBy(mRecyclerView.getWidth(), 0, null);
        }
    }


}
