/*
 * Holds one card's data: a string that CardView parses as a page number, the layout id that
 * selects its view type, and an attached YuanSuBean.
 */
package com.lz.localgamehxfcsdq.view.cardview;

import com.lz.localgamehxfcsdq.bean.YuanSuBean;

public class CardBean {
    /**
     * When non-empty this must be numeric, because CardView passes it to Integer.parseInt.
     */
    private String cardxh;
    private int resLayout;//填充view layout resource id
    private YuanSuBean yuanSuBean;

    public YuanSuBean getYuanSuBean() {
        return yuanSuBean;
    }

    public void setYuanSuBean(YuanSuBean yuanSuBean) {
        this.yuanSuBean = yuanSuBean;
    }

    public String getCardxh() {
        return cardxh;
    }

    public void setCardxh(String cardxh) {
        this.cardxh = cardxh;
    }

    public int getResLayout() {
        return resLayout;
    }

    public void setResLayout(int resLayout) {
        this.resLayout = resLayout;
    }
}
