/*
 * Base fragment that inflates its layout once, runs the subclass's initView after each view
 * creation, and calls onPageVisible only when the page is shown and onActivityCreated has marked
 * it prepared. Visibility arrives through setUserVisibleHint, which can come before the view
 * exists; such early calls are dropped and replayed by onStart. Subclasses supply the layout id,
 * initView and onPageVisible, and get helpers for screen-scaled sizes and rounded backgrounds.
 */
package com.lz.localgamehxfcsdq.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.ShakeUtils.AntiShake;

public abstract class BaseLazyFragment extends Fragment {
    /**
     * True from onActivityCreated until onDestroyView; gates onPageVisible.
     */
    private boolean isPrepared;
    public IndexActivity mActivity;
    public Gson mGson;
    public AntiShake mAntiShake;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept after the view is destroyed, so a later onCreateView returns
        // the same views and initView runs on them again.
        if (rootView == null) {
            rootView = inflater.inflate(onLayoutRes(), container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an IndexActivity, or this cast throws ClassCastException.
        mActivity = (IndexActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both helpers are created anew on each view creation, replacing any earlier instances.
        mGson=new Gson();
        mAntiShake = new AntiShake();
        initView(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays visibility, so onPageVisible runs on every start while the page is shown, such
        // as after returning from another screen.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    private void lazyLoad() {
        if (!isPrepared) {
            return;
        }
        onPageVisible();
    }

    private void resetState() {
        isPrepared = false;
    }

    protected abstract int onLayoutRes();

    protected abstract void initView(View view);

    protected abstract void onPageVisible();

    public int scaleSize(float scaleSize) {
        // Passes mActivity, which stays null until onAttach runs.
        return ScreenUtils.getFitScreenSizeDp2Px(mActivity, scaleSize);
    }

    public void setDrawable(View view, String colorStr, float radius) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        // A null view is ignored, but a color string that Color.parseColor cannot read makes it
        // throw IllegalArgumentException.
        drawable.setColor(Color.parseColor(colorStr));
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    public void setDrawableWithStroke(View view, String colorStr, float radius, String strokeColorStr, int width) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(colorStr));
        drawable.setCornerRadius(radius);
        drawable.setStroke(width, Color.parseColor(strokeColorStr));
        view.setBackground(drawable);
    }
}
