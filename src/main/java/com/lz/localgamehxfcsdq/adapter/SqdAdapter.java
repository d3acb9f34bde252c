/*
 * Binds one row of a list: a category label written top to bottom, then one child view per entry
 * in the row's hxs_list. Every bean string is URL-decoded before use, and empty fields fall back
 * to fixed default colors or empty text. Child views are kept in the container across rebinds, so
 * each bind hides them all, then shows or inflates only as many as this row needs.
 */
package com.lz.localgamehxfcsdq.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.SqdBean;
import com.lz.localgamehxfcsdq.utils.TextFormatUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class SqdAdapter extends CommonAdapter<SqdBean.ItemsBean> {

    public SqdAdapter(Context context, int layoutId, List<SqdBean.ItemsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SqdBean.ItemsBean itemsBean, int position) {
        // The divider is shown above every row except the first, so position 0 never draws a line
        // at its top.
        View view_line = holder.getView(R.id.view_xuxian_line);
        if (position == 0) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        TextView tv_gname = holder.getView(R.id.tv_gname);
        String bgcolor = itemsBean.getBgcolor();
        String cname = itemsBean.getCname();
        String textcolor = itemsBean.getTextcolor();
        // Default text color when the bean has none; a decoded value must be a color string that
        // Color.parseColor accepts, or binding throws.
        String textColor = "#b86a6a";
        if (!TextUtils.isEmpty(textcolor)) {
            textColor = URLDecoder.decode(textcolor);
        }
        tv_gname.setTextColor(Color.parseColor(textColor));
        String mBgcolor = "#ffd1d1";
        if (!TextUtils.isEmpty(bgcolor)) {
            mBgcolor = URLDecoder.decode(bgcolor);
        }
        tv_gname.setBackgroundColor(Color.parseColor(mBgcolor));
        if (!TextUtils.isEmpty(cname)) {
            cname = URLDecoder.decode(cname);
            // 名称竖排显示,每个字符一行
            char[]nameChar=cname.toCharArray();
            cname="";
            // Builds the vertical label by putting a newline after every character but the last,
            // so "abc" becomes three lines a, b and c with no empty line after c.
            for(int i=0;i<nameChar.length;i++){
               char temp=nameChar[i];
               if(i==nameChar.length-1){
                   cname += temp;
               }else{
                   cname += temp+"\n";
               }
            }
            tv_gname.setText(cname);
        } else {
            tv_gname.setText("");
        }

        LinearLayout ll_hxs_container = holder.getView(R.id.ll_hxs_container);
        View view;
        // Rows are recycled, so this container may still hold children from an earlier row; hiding
        // them first stops stale entries showing. Example: 5 old children and 2 new entries leaves
        // children 2 to 4 hidden.
        int child_count = ll_hxs_container.getChildCount();
        //避免滑动错位全部隐藏
        if (child_count > 0) {
            for (int i = 0; i < child_count; i++) {
                view = ll_hxs_container.getChildAt(i);
                view.setVisibility(View.GONE);
            }
        }

        List<SqdBean.ItemsBean.HxsListBean> hxs_list = itemsBean.getHxs_list();
        if (hxs_list != null && hxs_list.size() > 0) {
            for (int i = 0; i < hxs_list.size(); i++) {
                // Reuses an existing child while one is left, else inflates and appends a new one,
                // so the container only grows; with 5 children and 7 entries, 2 are added.
                if (i < child_count) {
                    view = ll_hxs_container.getChildAt(i);
                } else {
                    view = View.inflate(mContext, R.layout.item_sqd_hxs, null);
                    ll_hxs_container.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                SqdBean.ItemsBean.HxsListBean hxsListBean = hxs_list.get(i);
                String name = hxsListBean.getHxsname();
                TextView tv_name = view.findViewById(R.id.tv_name);
                if (!TextUtils.isEmpty(name)) {
                    name = URLDecoder.decode(name);
                    tv_name.setText(name);
                } else {
                    tv_name.setText("");
                }
                String hxs = hxsListBean.getHxs();
                TextView tv_hxs = view.findViewById(R.id.tv_hxs);
                //调用工具类处理特殊符号
                String fcsTextValue = TextFormatUtil.getFCSString(hxs);
                tv_hxs.setText(fcsTextValue);

            }
        }
    }
}
