/*
 * Holds one response as flat text fields: status, msg, lv and tid, plus the same eleven item
 * fields that CjhxfcsListBean.ItemsBean carries, but for a single entry rather than a list. It has
 * only getters and setters and no logic.
 */
package com.lz.localgamehxfcsdq.bean;

public class TktBean {

    /**
     * Primitive int, so an unset status reads 0.
     */
    private int status;
    private String msg;
    /**
     * lv and tid are text, not numbers, so parse them before comparing or ordering.
     */
    private String lv;
    private String tid;

    /**
     * These eleven fields match ItemsBean name for name. No common type links the two, so moving
     * data between them means calling each setter.
     */
    private String fcsid;
    private String fcs;
    private String lys1;
    private String lys2;
    private String lys3;
    private String tj1;
    private String tj2;
    private String rys1;
    private String rys2;
    private String rys3;
    private String xianx;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFcsid() {
        return fcsid;
    }

    public void setFcsid(String fcsid) {
        this.fcsid = fcsid;
    }

    public String getFcs() {
        return fcs;
    }

    public void setFcs(String fcs) {
        this.fcs = fcs;
    }

    public String getLys1() {
        return lys1;
    }

    public void setLys1(String lys1) {
        this.lys1 = lys1;
    }

    public String getLys2() {
        return lys2;
    }

    public void setLys2(String lys2) {
        this.lys2 = lys2;
    }

    public String getLys3() {
        return lys3;
    }

    public void setLys3(String lys3) {
        this.lys3 = lys3;
    }

    public String getTj1() {
        return tj1;
    }

    public void setTj1(String tj1) {
        this.tj1 = tj1;
    }

    public String getTj2() {
        return tj2;
    }

    public void setTj2(String tj2) {
        this.tj2 = tj2;
    }

    public String getRys1() {
        return rys1;
    }

    public void setRys1(String rys1) {
        this.rys1 = rys1;
    }

    public String getRys2() {
        return rys2;
    }

    public void setRys2(String rys2) {
        this.rys2 = rys2;
    }

    public String getRys3() {
        return rys3;
    }

    public void setRys3(String rys3) {
        this.rys3 = rys3;
    }

    /**
     * xianx is the last item field, and like the rest it may be null.
     */
    public String getXianx() {
        return xianx;
    }

    public void setXianx(String xianx) {
        this.xianx = xianx;
    }
}
