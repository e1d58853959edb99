/*
 * Wraps a channel message as an int type plus a DataBean payload with fromUid and toUid, msg text,
 * giftimg, the sOrder, sPrice, sNum and sChannel fields, and an optional RoleBean. getData never
 * returns null: when no payload was set it hands back a new empty DataBean instead. All other
 * accessors return stored values unchanged.
 */
package com.midalio.android.fate_it.bean;

public class ChannelMsg {

    private DataBean data;
    private int type;

    /**
     * The empty DataBean is created on each call and not stored, so two calls return different
     * objects and anything set on the fallback is lost; call setData first to keep changes. Its
     * strings read null and its ints 0.
     */
    public DataBean getData() {
        return data == null ? new DataBean() : data;
    }

    public int getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Fields are declared after the accessors that use them, which Java allows; sPrice, sNum,
     * userLevel and position are ints and read 0 when absent.
     */
    public static class DataBean {
        private String giftimg;

        public String getFromUid() {
            return fromUid;
        }

        public String getGender() {
            return gender;
        }

        public String getMsg() {
            return msg;
        }

        public int getPosition() {
            return position;
        }

        public RoleBean getRole() {
            return role;
        }

        public String getSChannel() {
            return sChannel;
        }

        public int getSNum() {
            return sNum;
        }

        public String getSOrder() {
            return sOrder;
        }

        public int getSPrice() {
            return sPrice;
        }

        public String getToUid() {
            return toUid;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setFromUid(String fromUid) {
            this.fromUid = fromUid;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setRole(RoleBean role) {
            this.role = role;
        }

        public void setSChannel(String sChannel) {
            this.sChannel = sChannel;
        }

        public void setSNum(int sNum) {
            this.sNum = sNum;
        }

        public void setSOrder(String sOrder) {
            this.sOrder = sOrder;
        }

        public void setSPrice(int sPrice) {
            this.sPrice = sPrice;
        }

        public void setToUid(String toUid) {
            this.toUid = toUid;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        private String fromUid;
        private String gender;
        private String msg;
        private String toUid;
        /**
         * sPrice and sNum are separate ints; nothing here multiplies or combines them.
         */
        private int sPrice;
        private int userLevel;
        private String sOrder;

        public String getGiftimg() {
            return giftimg;
        }

        public void setGiftimg(String giftimg) {
            this.giftimg = giftimg;
        }

        private int sNum;

        private int position;
        private RoleBean role;

        private String sChannel;

        /**
         * Declares only the four-argument constructor, so Java supplies no no-argument
         * constructor; code building a RoleBean must pass avatar, player, roleId and title
         * together, then may change each through its setter.
         */
        public static class RoleBean {

            private String avatar;
            private String player;
            private int roleId;
            private String title;

            public RoleBean(String avatar, String player, int roleId, String title) {
                this.avatar = avatar;
                this.player = player;
                this.roleId = roleId;
                this.title = title;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getPlayer() {
                return player;
            }

            public int getRoleId() {
                return roleId;
            }

            public String getTitle() {
                return title;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setPlayer(String player) {
                this.player = player;
            }

            public void setRoleId(int roleId) {
                this.roleId = roleId;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

}
