/*
 * Holds string and integer constants shared across the app: unlock types, user tags, ad slot keys,
 * game scene keys, the paired tl_ and ts_ scene keys, app keys and Android package names. In the
 * adapter, GameScene.zkcc prefixes the lock keys and fills the mtype extra, and LockType.TYPE_VIP
 * picks the VIP icon.
 */
package com.lz.localgamehxfcsdq.bean;

public class Config {

    public static final String wx_appid = "YOUR_WX_APP_ID";
    public static final String wx_appkey = "YOUR_WX_APP_KEY";

    public static final String WeChatPackageName = "com.tencent.mm";
    public static final String QQPackageName = "com.tencent.mobileqq";
    public static final String QZONE_PAGE = "com.qzone";


    //解锁类型
    public static class LockType {
        /**
         * Compared as text. The adapter treats only TYPE_VIP specially and sends every other
         * locktype, this one included, down the ad path.
         */
        public static final String TYPE_AD = "1";
        public static final String TYPE_VIP = "2";

    }

    public static final int TAG_UNREGISTER = 0;//未注册用户标识
    public static final int TAG_BUY_VIP = 1;//点击VIP过来的

    //广告位
    public static class AdScene {
        public static final String jihuo = "jh";
        public static final String tishi = "ts";
        public static final String free_tishi = "mfts";
        /**
         * The adapter appends this same text, as the literal "_js", to lock keys when it reports
         * an ad unlock.
         */
        public static final String jiesuo = "js";
        public static final String start_cp = "start_cp";
        public static final String end_cp = "end_cp";
        public static final String xxl = "xxl";
        public static final String splash1 = "kp1";
        public static final String splash2 = "kp2";
    }


    //玩法场景
    public static class GameScene {
        /**
         * Used as the prefix of the per-row lock key, giving "zkcc_" plus the item's cid.
         */
        public static final String zkcc = "zkcc";
        public static final String zx_hxs = "zx_hxs";
        public static final String zx_wzjy = "zx_wzjy";
        public static final String zx_fcsppff = "zx_fcsppff";
        public static final String zx_yszqb = "zx_yszqb";
        public static final String zx_sqd = "zx_sqd";
        public static final String hhj = "hhj";
        public static final String hxs = "hxs";
        public static final String hxsyjc = "hxsyjc";
        public static final String fcs = "fcs";
        public static final String wzjy = "wzjy";
        public static final String wzxz = "wzxz";
        public static final String yhhyfy = "yhhyfy";
        public static final String ctb = "ctb";
    }

    //体力球玩法
    public static class TiLiScene {
        /**
         * There are eight tl_ and ts_ pairs, one for each GameScene key except the five zx_ keys
         * and ctb.
         */
        public static final String tl_zkcc = "tl_zkcc";
        public static final String ts_zkcc = "ts_zkcc";
        public static final String tl_hhj = "tl_hhj";
        public static final String ts_hhj = "ts_hhj";
         public static final String tl_hxs = "tl_hxs";
        public static final String ts_hxs = "ts_hxs";
        public static final String tl_hxsyjc = "tl_hxsyjc";
        public static final String ts_hxsyjc = "ts_hxsyjc";
        public static final String tl_fcs = "tl_fcs";
        public static final String ts_fcs = "ts_fcs";
        public static final String tl_wzjy = "tl_wzjy";
        public static final String ts_wzjy = "ts_wzjy";
        public static final String tl_wzxz = "tl_wzxz";
        public static final String ts_wzxz = "ts_wzxz";
        public static final String tl_yhhyfy = "tl_yhhyfy";
        public static final String ts_yhhyfy = "ts_yhhyfy";
    }


}
