/*
 * Holds a version value and a list of entries. Each entry nests one MemberBean and a list of
 * GiftListBean, plus its own earned, shotTime and giftCount numbers. All the classes are plain
 * holders with getters and setters, and the nested classes are static, so they can be built
 * without an outer instance. Nothing derives one field from another, so totals and counts are only
 * as consistent as the data that filled them.
 */
package com.midalio.android.fate_it.bean;

import java.util.List;

/**
 * 实体类，轮播广播数据类
 */

public class GiftBroadcast {

    /**
     * verAct is a long stored as given; this class does not compare versions.
     */
    private long verAct;
    /**
     * lists is null until set, and getLists returns the stored list itself rather than a copy.
     */
    private List<ListsBean> lists;

    public long getVerAct() {
        return verAct;
    }

    public void setVerAct(long verAct) {
        this.verAct = verAct;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {

        private MemberBean member;
        /**
         * earned and giftCount are set independently of giftList. A gift list holding one
         * GiftListBean with cnt 2 and price 10 leaves earned and giftCount at whatever was set,
         * not 20 and 2.
         */
        private int earned;
        private long shotTime;
        private int giftCount;
        private List<GiftListBean> giftList;

        public MemberBean getMember() {
            return member;
        }

        public void setMember(MemberBean member) {
            this.member = member;
        }

        public int getEarned() {
            return earned;
        }

        public void setEarned(int earned) {
            this.earned = earned;
        }

        public long getShotTime() {
            return shotTime;
        }

        public void setShotTime(long shotTime) {
            this.shotTime = shotTime;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(int giftCount) {
            this.giftCount = giftCount;
        }

        public List<GiftListBean> getGiftList() {
            return giftList;
        }

        public void setGiftList(List<GiftListBean> giftList) {
            this.giftList = giftList;
        }

        public static class MemberBean {
            /**
             * MemberBean keeps uid as an int. DynamicBean and ConcernBean use a String uid, and
             * ChatMessage uses a long.
             */
            private int uid;
            private String nickname;
            private String avatar;
            private int os;
            private int vip;

            /**
             * gender is a String while os and vip are ints, and each is returned exactly as
             * stored.
             */
            private String gender;

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getOs() {
                return os;
            }

            public void setOs(int os) {
                this.os = os;
            }

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }
        }

        public static class GiftListBean {

            /**
             * cnt and price are separate ints with no product computed here, so a line total must
             * be worked out by the caller.
             */
            private int cnt;
            private int price;
            private int pid;
            private String title;
            private String url;

            public int getCnt() {
                return cnt;
            }

            public void setCnt(int cnt) {
                this.cnt = cnt;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
