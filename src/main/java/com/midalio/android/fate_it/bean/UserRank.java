/*
 * Holds a ranking response: the outer object carries one user's uid with send and recive counts,
 * and getList returns the ranked entries as UserRK objects. Every member is a plain field with a
 * getter and setter, with no validation or copying, so the list passed to setList is the same list
 * getList later returns. UserRK is an inner class, not static, so each entry belongs to an
 * enclosing UserRank instance.
 */
package com.midalio.android.fate_it.bean;

import java.util.List;

public class UserRank {

    /**
     * Numeric here, while UserRK stores its uid as a String, so comparing the two needs a
     * conversion.
     */
    private int uid;
    private int send;
    private int recive;
    private List<UserRK> list;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public void setRecive(int recive) {
        this.recive = recive;
    }

    public void setList(List<UserRK> list) {
        this.list = list;
    }

    public int getUid() {
        return uid;
    }

    public int getSend() {
        return send;
    }

    public int getRecive() {
        return recive;
    }

    public List<UserRK> getList() {
        return list;
    }

    /**
     * Not static, so creating one in code needs an enclosing instance, as in rank.new UserRK().
     */
    public class UserRK {
        private String nickname;
        private String sex;
        private String age;
        private String height;
        private String uid;
        private String avatar;
        private String cost;
        private int send;
        private String distance;
        private int recive;
        private int ycoin;

        public int getYcoin() {
            return ycoin;
        }

        public void setYcoin(int ycoin) {
            this.ycoin = ycoin;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * setGender and setSex both write the same sex field, so whichever runs last wins, and
         * getGender and getSex return the same value.
         */
        public void setGender(String sex) {
            this.sex = sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        /**
         * Stores into the send field, which getNum reads back; this class has no getSend.
         */
        public void setNum(int send) {
            this.send = send;
        }

        /**
         * Writes the distance field, which getDis reads back.
         */
        public void setDis(String distance) {
            this.distance = distance;
        }

        public void setRecive(int recive) {
            this.recive = recive;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return sex;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getHeight() {
            return height;
        }

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCost() {
            return cost;
        }

        public int getNum() {
            return send;
        }

        public String getDis() {
            return distance;
        }

        public int getRecive() {
            return recive;
        }
    }
}
