/*
 * Holds the settings of one scene as nine text fields with getters and setters and no logic. Every
 * value is a String, even tl_num and the ad_times fields, so callers must parse them and handle
 * null or non-numeric text.
 */
package com.lz.localgamehxfcsdq.bean;

public class TiliBean {

    private String scene;
    private String scenename;
    /**
     * tl_num and tl_num_zs are separate fields; setting one never changes the other.
     */
    private String tl_num;
    private String tl_num_zs;
    private String tl_reset_day;
    /**
     * The three ad limit fields are kept as text. Nothing here checks that they are numbers or
     * that one limit stays within another.
     */
    private String max_ad_times;
    private String no_ad_days;
    private String day_max_ad_times;
    /**
     * parent_scene is only a text key; no reference to another TiliBean is kept.
     */
    private String parent_scene;

    public String getMax_ad_times() {
        return max_ad_times;
    }

    public void setMax_ad_times(String max_ad_times) {
        this.max_ad_times = max_ad_times;
    }

    public String getNo_ad_days() {
        return no_ad_days;
    }

    public void setNo_ad_days(String no_ad_days) {
        this.no_ad_days = no_ad_days;
    }

    public String getDay_max_ad_times() {
        return day_max_ad_times;
    }

    public void setDay_max_ad_times(String day_max_ad_times) {
        this.day_max_ad_times = day_max_ad_times;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScenename() {
        return scenename;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }

    public String getTl_num_zs() {
        return tl_num_zs;
    }

    public void setTl_num_zs(String tl_num_zs) {
        this.tl_num_zs = tl_num_zs;
    }

    public String getTl_num() {
        return tl_num;
    }

    public void setTl_num(String tl_num) {
        this.tl_num = tl_num;
    }

    public String getTl_reset_day() {
        return tl_reset_day;
    }

    public void setTl_reset_day(String tl_reset_day) {
        this.tl_reset_day = tl_reset_day;
    }

    public String getParent_scene() {
        return parent_scene;
    }

    public void setParent_scene(String parent_scene) {
        this.parent_scene = parent_scene;
    }
}
