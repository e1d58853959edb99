/*
 * Models a user's account values as strings plus a nested fee table, and turns that table into a
 * per-message integer for the current user. The top-level getters and setters only store and
 * return values, except getYcoin, which substitutes "0" for null. Rules groups three sections
 * (discount, fees and views), where fees and views each carry a VIP tier (v) and a non-VIP tier
 * (nv) of six integers keyed in JSON by "1", "2", "3", "4", "6" and "7". subYNumber and
 * viewsYNumber read the VIP flag from UserManager on every call, pick the tier, then pick the slot
 * from the MsgType.
 */
package com.midalio.android.fate_it.bean;

import com.weltetia.android.push.MsgType;
import com.google.gson.annotations.SerializedName;
import com.midalio.android.fate_it.ui.login.account.UserManager;

public class Acount {
    /**
     * Kept as a raw String with no parsing, so callers convert it themselves and get null if it
     * was never set.
     */
    private String diamond;

    /**
     * Falls back to "0" when Ycoin is null, so callers parsing it as a number get zero instead of
     * a null; an empty string is returned as is.
     */
    public String getYcoin() {
        return Ycoin == null ? "0" : Ycoin;
    }

    public void setYcoin(String Ycoin) {
        this.Ycoin = Ycoin;
    }

    private String Ycoin;
    /**
     * Unlike Ycoin, avaliableBalance and the other String getters pass null through unchanged.
     */
    private String avaliableBalance;
    private String uploader;
    /**
     * Holds the table read by Rules.subYNumber and Rules.viewsYNumber; it is null until set, so
     * callers must check it before calling into it.
     */
    private Rules feeRulers;

    public String getAvaliableBalance() {
        return avaliableBalance;
    }

    public String getDiamond() {
        return diamond;
    }

    public Rules getFeeRulers() {
        return feeRulers;
    }

    public String getUploader() {
        return uploader;
    }

    public void setAvaliableBalance(String avaliableBalance) {
        this.avaliableBalance = avaliableBalance;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setFeeRulers(Rules feeRulers) {
        this.feeRulers = feeRulers;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    /**
     * Non-static inner class, so constructing one directly needs an enclosing Acount instance
     * (acount.new Rules()); its own getters and setters are private, leaving getDisCountInfo,
     * subYNumber and viewsYNumber as the only entry points from outside Acount.
     */
    public class Rules {
        private DiscountBean discount;
        private FeesBean fees;
        private ViewsBean views;

        private DiscountBean getDiscount() {
            return discount;
        }

        private FeesBean getFees() {
            return fees;
        }

        private void setDiscount(DiscountBean discount) {
            this.discount = discount;
        }

        private void setFees(FeesBean fees) {
            this.fees = fees;
        }

        /**
         * Returns the v value of the discount section whatever the user's VIP state; nv is not
         * read here. Throws NullPointerException if discount was never filled.
         */
        public String getDisCountInfo() {
            return getDiscount().getV();
        }

        /**
         * Returns the fees entry for the given message type from the v tier when UserManager
         * reports a non-zero vip value, otherwise from the nv tier. The flag is read fresh on each
         * call, so a change in UserManager takes effect at once. Example: getVip() returns 2 and
         * type is MSG_VOICE, so vip is true and the result is fees.v's key "3" value. fees and the
         * chosen tier must be non-null, and a null type throws NullPointerException at the switch.
         */
        public int subYNumber(MsgType type) {
            // Any non-zero value counts as VIP, negatives included; only exactly 0 selects the nv
            // tier.
            boolean vip = UserManager.getInstance().getVip() != 0;
            switch (type) {
                case MSG_TEXT:
                    return vip ? fees.getV().get_$1() : fees.getNv().get_$1();
                case MSG_IMG:
                    return vip ? fees.getV().get_$2() : fees.getNv().get_$2();
                case MSG_VOICE:
                    return vip ? fees.getV().get_$3() : fees.getNv().get_$3();
                case MSG_VIDEO:
                    return vip ? fees.getV().get_$4() : fees.getNv().get_$4();
                case VOICE_CALL:
                    return vip ? fees.getV().get_$6() : fees.getNv().get_$6();
                case VIDEO_CALL:
                    return vip ? fees.getV().get_$7() : fees.getNv().get_$7();
                // Every MsgType constant not matched above falls back to the key "2" slot, the
                // same slot MSG_IMG uses.
                default:
                    return vip ? fees.getV().get_$2() : fees.getNv().get_$2();
            }
        }

        /**
         * Mirrors subYNumber step for step but reads the views section instead of fees, so the two
         * tables can hold different values for the same type while sharing one VIP rule. Example:
         * getVip() returns 0 and type is VIDEO_CALL, so the result is views.nv's key "7" value.
         * views must be set, since no null check guards it.
         */
        public int viewsYNumber(MsgType type) {
            boolean vip = UserManager.getInstance().getVip() != 0;
            switch (type) {
                case MSG_TEXT:
                    return vip ? views.getV().get_$1() : views.getNv().get_$1();
                case MSG_IMG:
                    return vip ? views.getV().get_$2() : views.getNv().get_$2();
                case MSG_VOICE:
                    return vip ? views.getV().get_$3() : views.getNv().get_$3();
                case MSG_VIDEO:
                    return vip ? views.getV().get_$4() : views.getNv().get_$4();
                case VOICE_CALL:
                    return vip ? views.getV().get_$6() : views.getNv().get_$6();
                case VIDEO_CALL:
                    return vip ? views.getV().get_$7() : views.getNv().get_$7();
                // Same fallback as subYNumber: unmatched types read the key "2" slot.
                default:
                    return vip ? views.getV().get_$2() : views.getNv().get_$2();
            }
        }

        /**
         * Two strings, v and nv, parallel to the VIP and non-VIP tiers used elsewhere; only v is
         * read, by getDisCountInfo.
         */
        class DiscountBean {

            private String v;
            private String nv;

            public String getNv() {
                return nv;
            }

            public String getV() {
                return v;
            }

            public void setNv(String nv) {
                this.nv = nv;
            }

            public void setV(String v) {
                this.v = v;
            }
        }

        /**
         * Holds the two fee tiers: subYNumber reads v when the user is VIP and nv otherwise.
         */
        class FeesBean {
            private NvBean nv;
            private VBean v;

            public NvBean getNv() {
                return nv;
            }

            public VBean getV() {
                return v;
            }

            public void setNv(NvBean nv) {
                this.nv = nv;
            }

            public void setV(VBean v) {
                this.v = v;
            }

            /**
             * Gson fills these ints from the JSON keys "1" to "7" with no "5"; a missing key
             * leaves the field at 0, and a "5" key in the JSON is ignored because no field maps to
             * it. Getter names follow the JSON keys (get_$1 for "1"), not the field names.
             */
            class NvBean {
                @SerializedName("1")
                private int msgText;
                @SerializedName("2")
                private int msgImage;
                @SerializedName("3")
                private int msgVoice;
                @SerializedName("4")
                private int msgVideo;
                @SerializedName("6")
                private int voiceCall;
                @SerializedName("7")
                private int videoCall;

                public int get_$1() {
                    return msgText;
                }

                public int get_$2() {
                    return msgImage;
                }

                public int get_$3() {
                    return msgVoice;
                }

                public int get_$4() {
                    return msgVideo;
                }

                public int get_$6() {
                    return voiceCall;
                }

                public int get_$7() {
                    return videoCall;
                }

                public void set_$1(int msgText) {
                    this.msgText = msgText;
                }

                public void set_$2(int msgImage) {
                    this.msgImage = msgImage;
                }

                public void set_$3(int msgVoice) {
                    this.msgVoice = msgVoice;
                }

                public void set_$4(int msgVideo) {
                    this.msgVideo = msgVideo;
                }

                public void set_$6(int voiceCall) {
                    this.voiceCall = voiceCall;
                }

                public void set_$7(int videoCall) {
                    this.videoCall = videoCall;
                }
            }

            /**
             * Same six-slot layout as NvBean, read instead of it when the VIP flag is non-zero;
             * the two are separate types, so a value of one cannot be assigned to the other.
             */
            class VBean {
                @SerializedName("1")
                private int msgText;
                @SerializedName("2")
                private int msgImage;
                @SerializedName("3")
                private int msgVoice;
                @SerializedName("4")
                private int msgVideo;
                @SerializedName("6")
                private int voiceCall;
                @SerializedName("7")
                private int videoCall;

                public int get_$1() {
                    return msgText;
                }

                public int get_$2() {
                    return msgImage;
                }

                public int get_$3() {
                    return msgVoice;
                }

                public int get_$4() {
                    return msgVideo;
                }

                public int get_$6() {
                    return voiceCall;
                }

                public int get_$7() {
                    return videoCall;
                }

                public void set_$1(int msgText) {
                    this.msgText = msgText;
                }

                public void set_$2(int msgImage) {
                    this.msgImage = msgImage;
                }

                public void set_$3(int msgVoice) {
                    this.msgVoice = msgVoice;
                }

                public void set_$4(int msgVideo) {
                    this.msgVideo = msgVideo;
                }

                public void set_$6(int voiceCall) {
                    this.voiceCall = voiceCall;
                }

                public void set_$7(int videoCall) {
                    this.videoCall = videoCall;
                }
            }
        }

        /**
         * Same v/nv structure as FeesBean but with its own nested NvBean and VBean types, read
         * only by viewsYNumber, which accesses the views field directly because Rules declares no
         * getter for it.
         */
        class ViewsBean {

            private NvBean nv;
            private VBean v;

            public NvBean getNv() {
                return nv;
            }

            public VBean getV() {
                return v;
            }

            public void setNv(NvBean nv) {
                this.nv = nv;
            }

            public void setV(VBean v) {
                this.v = v;
            }

            /**
             * Same key mapping as FeesBean.NvBean: "1", "2", "3", "4", "6" and "7" fill the six
             * ints, and unset slots read as 0.
             */
            class NvBean {
                @SerializedName("1")
                private int msgText;
                @SerializedName("2")
                private int msgImage;
                @SerializedName("3")
                private int msgVoice;
                @SerializedName("4")
                private int msgVideo;
                @SerializedName("6")
                private int voiceCall;
                @SerializedName("7")
                private int videoCall;

                public int get_$1() {
                    return msgText;
                }

                public int get_$2() {
                    return msgImage;
                }

                public int get_$3() {
                    return msgVoice;
                }

                public int get_$4() {
                    return msgVideo;
                }

                public int get_$6() {
                    return voiceCall;
                }

                public int get_$7() {
                    return videoCall;
                }

                public void set_$1(int msgText) {
                    this.msgText = msgText;
                }

                public void set_$2(int msgImage) {
                    this.msgImage = msgImage;
                }

                public void set_$3(int msgVoice) {
                    this.msgVoice = msgVoice;
                }

                public void set_$4(int msgVideo) {
                    this.msgVideo = msgVideo;
                }

                public void set_$6(int voiceCall) {
                    this.voiceCall = voiceCall;
                }

                /**
                 * Writes videoCall, the value get_$7 returns and the JSON key "7" fills.
                 */
                public void set_$76(int videoCall) {
                    this.videoCall = videoCall;
                }
            }

            /**
             * VIP-tier counterpart that viewsYNumber reads when getVip() is non-zero.
             */
            class VBean {
                @SerializedName("1")
                private int msgText;
                @SerializedName("2")
                private int msgImage;
                @SerializedName("3")
                private int msgVoice;
                @SerializedName("4")
                private int msgVideo;
                @SerializedName("6")
                private int voiceCall;
                @SerializedName("7")
                private int videoCall;

                public int get_$1() {
                    return msgText;
                }

                public int get_$2() {
                    return msgImage;
                }

                public int get_$3() {
                    return msgVoice;
                }

                public int get_$4() {
                    return msgVideo;
                }

                public int get_$6() {
                    return voiceCall;
                }

                public int get_$7() {
                    return videoCall;
                }

                public void set_$1(int msgText) {
                    this.msgText = msgText;
                }

                public void set_$2(int msgImage) {
                    this.msgImage = msgImage;
                }

                public void set_$3(int msgVoice) {
                    this.msgVoice = msgVoice;
                }

                public void set_$4(int msgVideo) {
                    this.msgVideo = msgVideo;
                }

                public void set_$6(int voiceCall) {
                    this.voiceCall = voiceCall;
                }

                public void set_$7(int videoCall) {
                    this.videoCall = videoCall;
                }
            }
        }


    }

}
