package com.lz.localgamehxfcsdq.bean;

import java.util.List;

/** topItem, itemType (0 head, 1 middle, 2 tail, 3 single) and topIconRes are set by the client. */
public class CjhxfcsBean {

    private int status;
    private List<ItemsBean> items;
    private List<ItemsBean> top_items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public List<ItemsBean> getTop_items() {
        return top_items;
    }

    public static class ItemsBean {

        private String cid;
        private String cname;
        private String locktype;
        private boolean topItem;
        private int itemType;
        private int topIconRes;

        public String getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public String getLocktype() {
            return locktype;
        }

        public void setLocktype(String locktype) {
            this.locktype = locktype;
        }

        public boolean isTopItem() {
            return topItem;
        }

        public void setTopItem(boolean topItem) {
            this.topItem = topItem;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getTopIconRes() {
            return topIconRes;
        }

        public void setTopIconRes(int topIconRes) {
            this.topIconRes = topIconRes;
        }
    }
}
