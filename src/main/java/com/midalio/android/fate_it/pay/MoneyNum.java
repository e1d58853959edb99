/*
 * Table of int price and amount constants, several of which TYPE reads. The YCOIN and voice/video
 * values are public static but not final, so any code can reassign them at runtime; TYPE copies
 * the YCOIN values when its own constants are created, so later reassignment does not change
 * TYPE.getMoney().
 */
package com.midalio.android.fate_it.pay;

public class MoneyNum {

    /**
     * Each YCOIN value is its multiplier times 1000, e.g. YCOIN10 is 1000 and YCOIN2000 is 200000.
     */
    public static  int YCOIN10 = 1 * 1000;
    public static  int YCOIN30 = 3 * 1000;
    public static  int YCOIN50 = 5 * 1000;
    public static  int YCOIN100 = 10 * 1000;
    public static  int YCOIN300 = 30 * 1000;
    public static int YCOIN600 = 60 * 1000;
    public static  int YCOIN1000 = 100 * 1000;
    public static  int YCOIN2000 = 200 * 1000;
    //声音、视频价格
    public static int YCOIN_VOICE_PRICE = 150;
    public static int YCOIN_VIDEO_PRICE = 300;

    //VIP
    public static final int VIPPERMONTH = 50;
    public static final int VIPTHREEMONTH = 100;
    public static final int VIPMONTH = 5000;
    public static final int VIPQUARTER = 10000;

    public static final int YCOIN50_VIP = 10000;
    public static final int YCOIN100_VIP = 15000;

    public static final int MASONRY100 = 1000;
    public static final int MASONRY200 = 2000;
    public static final int MASONRY500 = 5000;
    public static final int MASONRY600 = 6000;
    public static final int MASONRY1000 = 10000;
    public static final int MASONRY3000 = 30000;
    public static final int MASONRY5000 = 50000;
    public static final int MASONRY6000 = 60000;
    public static final int MASONRY10000 = 100000;
    public static final int MASONRY20000 = 200000;
}
