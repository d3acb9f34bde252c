package com.lz.localgamehxfcsdq.bean;

/** A choice question; answer is "A".."D". */
public class XztBean {

    private int status;
    private String lv;
    private String tid;
    private String timu;
    private String optiona;
    private String optionb;
    private String optionc;
    private String optiond;
    private String answer;
    private String jiexi;

    public int getStatus() {
        return status;
    }

    public String getLv() {
        return lv;
    }

    public String getTid() {
        return tid;
    }

    public String getTimu() {
        return timu;
    }

    public String getOptiona() {
        return optiona;
    }

    public String getOptionb() {
        return optionb;
    }

    public String getOptionc() {
        return optionc;
    }

    public String getOptiond() {
        return optiond;
    }

    public String getAnswer() {
        return answer;
    }

    public String getJiexi() {
        return jiexi;
    }
}
