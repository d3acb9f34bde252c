/*
 * Binds one row of a detail list, turning an item's URL-encoded fields into three text blocks.
 * lys1 to lys3 go before an encoded " = " and rys1 to rys3 after it, forming one string for
 * tv_fcs. tj1 and tj2 fill the ll_tiaojian block, and xianx fills the ll_xianxiang block; each of
 * these two blocks hides when its text is empty.
 */
package com.lz.localgamehxfcsdq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.CjhxfcsListBean;
import com.lz.localgamehxfcsdq.utils.TextFormatUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

/**
 * Layout id and list come from the caller; CommonAdapter calls convert once per bound row.
 */
public class CjhxfcsDetailAdapter extends CommonAdapter<CjhxfcsListBean.ItemsBean> {


    public CjhxfcsDetailAdapter(Context context, int layoutId, List<CjhxfcsListBean.ItemsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CjhxfcsListBean.ItemsBean entity, int position) {
        TextView tvFcs = holder.getView(R.id.tv_fcs);
        String lyc1 = "";
        String lyc2 = "";
        String lyc3 = "";
        String ryc1 = "";
        String ryc2 = "";
        String ryc3 = "";
        // Each non-empty field is URL-decoded, while null or empty fields become "", so the joins
        // below never see null.
        if (TextUtils.isEmpty(entity.getLys1())) {
            lyc1 = "";
        } else {
            lyc1 = URLDecoder.decode(entity.getLys1());
        }
        if (TextUtils.isEmpty(entity.getLys2())) {
            lyc2 = "";
        } else {
            lyc2 = URLDecoder.decode(entity.getLys2());
        }
        if (TextUtils.isEmpty(entity.getLys3())) {
            lyc3 = "";
        } else {
            lyc3 = URLDecoder.decode(entity.getLys3());
        }
        if (TextUtils.isEmpty(entity.getRys1())) {
            ryc1 = "";
        } else {
            ryc1 = URLDecoder.decode(entity.getRys1());
        }
        if (TextUtils.isEmpty(entity.getRys2())) {
            ryc2 = "";
        } else {
            ryc2 = URLDecoder.decode(entity.getRys2());
        }
        if (TextUtils.isEmpty(entity.getRys3())) {
            ryc3 = "";
        } else {
            ryc3 = URLDecoder.decode(entity.getRys3());
        }
        // The separators are URL-encoded while the operands are already decoded, and the mixed
        // string goes to TextFormatUtil.getFCSString as is. With lys1 "A", lys2 "B" and rys1 "C",
        // the result is "A+%2B+B+%3D+C".
        if (!TextUtils.isEmpty(lyc2)) {
            lyc1 = lyc1 + URLEncoder.encode(" + ") + lyc2;
        }
        if (!TextUtils.isEmpty(lyc3)) {
            lyc1 = lyc1 + URLEncoder.encode(" + ") + lyc3;
        }
        // The encoded " = " is always added, even when rys1 to rys3 are all empty.
        lyc1 = lyc1 + URLEncoder.encode(" = ");
        if (!TextUtils.isEmpty(ryc1)) {
            lyc1 = lyc1 + ryc1;
        }

        if (!TextUtils.isEmpty(ryc2)) {
            lyc1 = lyc1 + URLEncoder.encode(" + ") + ryc2;
        }
        if (!TextUtils.isEmpty(ryc3)) {
            lyc1 = lyc1 + URLEncoder.encode(" + ") + ryc3;
        }
        tvFcs.setText(TextFormatUtil.getFCSString(lyc1));

        LinearLayout llTiaojian = holder.getView(R.id.ll_tiaojian);
        TextView tvTiaojian = holder.getView(R.id.tv_tiaojian);
        String tiaojian = "";
        String t1 = "";
        String t2 = "";
        if (TextUtils.isEmpty(entity.getTj1())) {
            t1 = "";
        } else {
            t1 = URLDecoder.decode(entity.getTj1());
        }
        if (TextUtils.isEmpty(entity.getTj2())) {
            t2 = "";
        } else {
            t2 = URLDecoder.decode(entity.getTj2());
        }

        // tj2 is appended after a single space only when present. If the joined text is empty, the
        // whole ll_tiaojian row is hidden and its text cleared for recycled views.
        tiaojian = t1;
        if (!TextUtils.isEmpty(t2)) {
            tiaojian = tiaojian + " " + t2;
        }

        if (!TextUtils.isEmpty(tiaojian)) {
            llTiaojian.setVisibility(View.VISIBLE);
            tvTiaojian.setText(tiaojian);
        } else {
            llTiaojian.setVisibility(View.GONE);
            tvTiaojian.setText("");
        }

        LinearLayout llXianxiang = holder.getView(R.id.ll_xianxiang);
        TextView tvXianxiang = holder.getView(R.id.tv_xianxiang);
        String xianxiang = "";
        if (TextUtils.isEmpty(entity.getXianx())) {
            xianxiang = "";
        } else {
            xianxiang = URLDecoder.decode(entity.getXianx());
        }

        // Same show-or-hide rule as the tj block, driven by xianx alone.
        if (!TextUtils.isEmpty(xianxiang)) {
            llXianxiang.setVisibility(View.VISIBLE);
            tvXianxiang.setText(xianxiang);
        } else {
            llXianxiang.setVisibility(View.GONE);
            tvXianxiang.setText("");
        }
    }
}
