/*
 * Shows WzjbBean items in a three-column grid with vertical overscroll inside a WzJyJbActivity.
 * onCreateView creates an empty list and hands that same list to the adapter. setData then fills
 * the view by replacing the list's contents and notifying the adapter. Data passed before the view
 * exists is dropped, because the list and adapter are still null.
 */
package com.lz.localgamehxfcsdq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.WzJyJbActivity;
import com.lz.localgamehxfcsdq.adapter.WzjbAdapter;
import com.lz.localgamehxfcsdq.bean.WzjbBean;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class WzjbFragment extends Fragment {

    private WzJyJbActivity mActivity;
    private RecyclerView mRecyclerView;
    private List<WzjbBean.ItemsBean> mListData;
    private WzjbAdapter mAdapter;

    /**
     * Returns the live list the adapter displays; changing it without notifying the adapter leaves
     * the grid stale.
     */
    public List<WzjbBean.ItemsBean> getmListData() {
        return mListData;
    }

    /**
     * Falls back to getActivity() when onAttach has not yet stored the host.
     */
    private WzJyJbActivity getMyActivity() {
        return mActivity == null ? (WzJyJbActivity) getActivity() : mActivity;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity type.
        mActivity = (WzJyJbActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wzjb, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getMyActivity(), 3));
        // A new empty list is made each time the view is created, so items set into an earlier
        // view are not carried over.
        mListData = new ArrayList<WzjbBean.ItemsBean>();
        mAdapter = new WzjbAdapter(getMyActivity(), R.layout.item_wzjb, mListData);
        mRecyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        System.out.println("onActivityCreated = ");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Replaces the shown items rather than appending to them. It does nothing for a null list or
     * before onCreateView has run.
     */
    public void setData(List<WzjbBean.ItemsBean> list) {
        if (list != null && mListData != null && mAdapter != null) {
            mListData.clear();
            mListData.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

    }
}
