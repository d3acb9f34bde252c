/*
 * Shows WzjyBean items in a single-column vertical list with overscroll inside a WzJyJbActivity.
 * onCreateView creates an empty list and gives that same list to the adapter. setData updates the
 * view by swapping the list's contents in place and notifying the adapter. Calls made before the
 * view exists are ignored, because the list and adapter are still null.
 */
package com.lz.localgamehxfcsdq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.WzJyJbActivity;
import com.lz.localgamehxfcsdq.adapter.WzjyAdapter;
import com.lz.localgamehxfcsdq.bean.WzjyBean;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class WzjyFragment extends Fragment {

    private WzJyJbActivity mActivity;
    private RecyclerView mRecyclerView;
    private List<WzjyBean.ItemsBean> mListData;
    private WzjyAdapter mAdapter;

    /**
     * Returns the live list the adapter displays; editing it without notifying the adapter leaves
     * the list view stale.
     */
    public List<WzjyBean.ItemsBean> getmListData() {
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
        View view = inflater.inflate(R.layout.fragment_wzjy, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // A new empty list is made each time the view is created, so items set into an earlier
        // view are not carried over.
        mListData = new ArrayList<WzjyBean.ItemsBean>();
        mAdapter = new WzjyAdapter(getMyActivity(), R.layout.item_wzjy, mListData);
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
    public void setData(List<WzjyBean.ItemsBean> list) {
        if (list != null && mListData != null && mAdapter != null) {
            mListData.clear();
            mListData.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

    }
}
