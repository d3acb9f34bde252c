// Stand-in for the EasyNavigationBar library (no registry here serves it): a ViewPager of the given
// fragments above a row of tabs (title, normal/selected icon and colour); a tab tap selects its page.
package com.next.easynavigation.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows nothing until build(), which discards any earlier children and stacks a ViewPager over the
 * fragment list above a row of equal-width tabs, one per title; fragmentManager and fragmentList
 * must both be set before build(), since the adapter is created and counted there. Colours, icons
 * and icon sizes are read again by updateTabs(), so changes to them show at the next page change,
 * while titles, text size and placement wait for the next build(). A swipe or a tab tap that
 * changes the page runs updateTabs(); with canScroll false, swipes are ignored but taps still
 * switch pages. A tab past the end of an icon array, or whose array is null, keeps whatever image
 * it already had.
 */
public class EasyNavigationBar extends LinearLayout {
    private String[] mTitles = new String[0];
    private int[] mNormalIcons;
    private int[] mSelectIcons;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private int mTabContentRule = -1;
    private int mTabTextSize = 12;
    private int mIconSize = 22;
    private int mSelectIconSize = 22;
    private int mTabContentBottomMargin;
    private int mNavigationHeight;
    private int mNormalTextColor = 0xff666666;
    private int mSelectTextColor = 0xff333333;
    private boolean mCanScroll = true;
    private boolean mSmoothScroll;
    private List<Fragment> mFragments;
    private FragmentManager mFragmentManager;
    private ViewPager mViewPager;
    private ImageView[] mIconViews;
    private TextView[] mTextViews;
    private int mCurrentPosition;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titles) {
        mTitles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] icons) {
        mNormalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] icons) {
        mSelectIcons = icons;
        return this;
    }

    public EasyNavigationBar scaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    /** A RelativeLayout rule placing each tab's content; -1 centres it. */
    public EasyNavigationBar setTabContentRule(int rule) {
        mTabContentRule = rule;
        return this;
    }

    /** In sp. */
    public EasyNavigationBar tabTextSize(int size) {
        mTabTextSize = size;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar iconSize(int size) {
        mIconSize = size;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar setSelectIconSize(int size) {
        mSelectIconSize = size;
        return this;
    }

    /** In dp. */
    public EasyNavigationBar setTabContentBottomMargin(int margin) {
        mTabContentBottomMargin = margin;
        return this;
    }

    /** Height of the tab row in px. */
    public EasyNavigationBar navigationHeight(int height) {
        mNavigationHeight = height;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        mNormalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        mSelectTextColor = color;
        return this;
    }

    public EasyNavigationBar canScroll(boolean canScroll) {
        mCanScroll = canScroll;
        return this;
    }

    public EasyNavigationBar smoothScroll(boolean smooth) {
        mSmoothScroll = smooth;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        mFragments = fragments;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fm) {
        mFragmentManager = fm;
        return this;
    }

    public EasyNavigationBar build() {
        removeAllViews();
        mViewPager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return mCanScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return mCanScroll && super.onTouchEvent(ev);
            }
        };
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout tabRow = new LinearLayout(getContext());
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, mNavigationHeight));
        mIconViews = new ImageView[mTitles.length];
        mTextViews = new TextView[mTitles.length];
        for (int i = 0; i < mTitles.length; i++) {
            final int position = i;
            RelativeLayout tab = new RelativeLayout(getContext());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position, mSmoothScroll);
                }
            });
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            mIconViews[i] = new ImageView(getContext());
            mIconViews[i].setScaleType(mScaleType);
            content.addView(mIconViews[i]);
            mTextViews[i] = new TextView(getContext());
            mTextViews[i].setText(mTitles[i]);
            mTextViews[i].setTextSize(mTabTextSize);
            content.addView(mTextViews[i]);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(mTabContentRule < 0 ? RelativeLayout.CENTER_IN_PARENT : mTabContentRule);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.bottomMargin = dp(mTabContentBottomMargin);
            tab.addView(content, lp);
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        mViewPager.setCurrentItem(mCurrentPosition, false);
        updateTabs(mCurrentPosition);
        return this;
    }

    private void updateTabs(int position) {
        mCurrentPosition = position;
        for (int i = 0; i < mIconViews.length; i++) {
            boolean selected = i == position;
            int[] icons = selected ? mSelectIcons : mNormalIcons;
            if (icons != null && i < icons.length) {
                mIconViews[i].setImageResource(icons[i]);
            }
            int size = dp(selected ? mSelectIconSize : mIconSize);
            mIconViews[i].setLayoutParams(new LayoutParams(size, size));
            mTextViews[i].setTextColor(selected ? mSelectTextColor : mNormalTextColor);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /** Before build() this only sets the page build() starts on. */
    public void selectTab(int position, boolean smooth) {
        if (mViewPager == null) {
            mCurrentPosition = position;
        } else {
            mViewPager.setCurrentItem(position, smooth);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
