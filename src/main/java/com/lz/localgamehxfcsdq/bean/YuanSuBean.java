/*
 * Plain mutable data holder for one record, made of one int and thirteen string fields. Each field
 * has a matching get/set pair that stores or returns the value as given. Nothing validates input,
 * so nulls and malformed strings pass through unchanged, and callers must check values before use.
 */
package com.lz.localgamehxfcsdq.bean;

public class YuanSuBean {
    /**
     * The only numeric field; if never set it reads as 0, which cannot be told apart from an
     * explicit 0.
     */
    private int ysXuHao;
    private String ysPinYin;
    private String ysName;
    private String ysFuHao;
    private String ysShuXing;
    /**
     * Held as text rather than a number, so any arithmetic or sorting on it needs parsing by the
     * caller, and a non-numeric value only fails there.
     */
    private String ysZhiLiang;
    private String ysChangJianHHJ;

    /**
     * These accessors appear before the field they use; Java resolves fields across the whole
     * class, so the order has no effect.
     */
    public String getCard_bg_color() {
        return card_bg_color;
    }

    public void setCard_bg_color(String card_bg_color) {
        this.card_bg_color = card_bg_color;
    }

    /**
     * The card_ strings are stored without a format check; a value passed to
     * BaseLazyFragment.setDrawable must be one Color.parseColor accepts, such as "#3A7BD5", or
     * that call throws IllegalArgumentException.
     */
    private String card_bg_color;
    private String card_ysFuHao_color;
    private String card_ysFuHao_bg_color;
    private String card_ysShuXing_color;
    private String card_ysHhj_zhiliang_bg_color;
    private String card_yinghao_icon_type;
    private String ysIntro;

    public int getYsXuHao() {
        return ysXuHao;
    }

    public void setYsXuHao(int ysXuHao) {
        this.ysXuHao = ysXuHao;
    }

    public String getYsPinYin() {
        return ysPinYin;
    }

    public void setYsPinYin(String ysPinYin) {
        this.ysPinYin = ysPinYin;
    }

    public String getYsName() {
        return ysName;
    }

    public void setYsName(String ysName) {
        this.ysName = ysName;
    }

    public String getYsFuHao() {
        return ysFuHao;
    }

    public void setYsFuHao(String ysFuHao) {
        this.ysFuHao = ysFuHao;
    }

    public String getYsShuXing() {
        return ysShuXing;
    }

    public void setYsShuXing(String ysShuXing) {
        this.ysShuXing = ysShuXing;
    }

    public String getYsZhiLiang() {
        return ysZhiLiang;
    }

    public void setYsZhiLiang(String ysZhiLiang) {
        this.ysZhiLiang = ysZhiLiang;
    }

    public String getYsChangJianHHJ() {
        return ysChangJianHHJ;
    }

    public void setYsChangJianHHJ(String ysChangJianHHJ) {
        this.ysChangJianHHJ = ysChangJianHHJ;
    }

    public String getYsIntro() {
        return ysIntro;
    }

    public void setYsIntro(String ysIntro) {
        this.ysIntro = ysIntro;
    }

    public String getCard_ysFuHao_color() {
        return card_ysFuHao_color;
    }

    public void setCard_ysFuHao_color(String card_ysFuHao_color) {
        this.card_ysFuHao_color = card_ysFuHao_color;
    }

    public String getCard_ysFuHao_bg_color() {
        return card_ysFuHao_bg_color;
    }

    public void setCard_ysFuHao_bg_color(String card_ysFuHao_bg_color) {
        this.card_ysFuHao_bg_color = card_ysFuHao_bg_color;
    }

    public String getCard_ysShuXing_color() {
        return card_ysShuXing_color;
    }

    public void setCard_ysShuXing_color(String card_ysShuXing_color) {
        this.card_ysShuXing_color = card_ysShuXing_color;
    }

    public String getCard_ysHhj_zhiliang_bg_color() {
        return card_ysHhj_zhiliang_bg_color;
    }

    public void setCard_ysHhj_zhiliang_bg_color(String card_ysHhj_zhiliang_bg_color) {
        this.card_ysHhj_zhiliang_bg_color = card_ysHhj_zhiliang_bg_color;
    }

    /**
     * Kept as free text, not a fixed set of values, so any string is accepted and readers decide
     * which ones they handle.
     */
    public String getCard_yinghao_icon_type() {
        return card_yinghao_icon_type;
    }

    public void setCard_yinghao_icon_type(String card_yinghao_icon_type) {
        this.card_yinghao_icon_type = card_yinghao_icon_type;
    }
}
