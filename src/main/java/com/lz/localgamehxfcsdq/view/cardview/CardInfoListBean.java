/*
 * Holds a status code and a list of CardInfoBean items. It has only getters, so items stays null
 * until something else sets the field.
 */
package com.lz.localgamehxfcsdq.view.cardview;

import java.util.List;

public class CardInfoListBean {

    private int status;
    private List<CardInfoBean> items;

    public int getStatus() {
        return status;
    }

    public List<CardInfoBean> getItems() {
        return items;
    }
}
