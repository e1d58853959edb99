/*
 * Same response layout as ChannelInfo (a success flag and a DataBean with channel_exist, mode,
 * total and users), except users holds Integers. success reads false and data null when unset.
 */
package com.midalio.android.fate_it.bean;

import java.util.List;

public class Channels {

    private DataBean data;
    private boolean success;

    public DataBean getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {

        private boolean channel_exist;
        private int mode;
        private int total;
        /**
         * Elements are boxed Integers, so a null element throws NullPointerException when unboxed
         * into an int, and equals against a String from ChannelInfo's users never matches.
         */
        private List<Integer> users;

        public int getMode() {
            return mode;
        }

        public int getTotal() {
            return total;
        }

        public List<Integer> getUsers() {
            return users;
        }

        public boolean isChannel_exist() {
            return channel_exist;
        }

        public void setChannel_exist(boolean channel_exist) {
            this.channel_exist = channel_exist;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUsers(List<Integer> users) {
            this.users = users;
        }
    }
}
