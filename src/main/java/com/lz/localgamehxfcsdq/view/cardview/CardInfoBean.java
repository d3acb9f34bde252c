/*
 * Extends CardBean with four plain string fields and their accessors, and adds no behavior. It is
 * typed, bound and paged exactly like any other CardBean.
 */
package com.lz.localgamehxfcsdq.view.cardview;

public class CardInfoBean extends CardBean {
    private String syid;
    private String cwcz;
    private String zqcz;
    private String fenxi;

    public String getSyid() {
        return syid;
    }

    public void setSyid(String syid) {
        this.syid = syid;
    }

    public String getCwcz() {
        return cwcz;
    }

    public void setCwcz(String cwcz) {
        this.cwcz = cwcz;
    }

    public String getZqcz() {
        return zqcz;
    }

    public void setZqcz(String zqcz) {
        this.zqcz = zqcz;
    }

    public String getFenxi() {
        return fenxi;
    }

    public void setFenxi(String fenxi) {
        this.fenxi = fenxi;
    }
}
