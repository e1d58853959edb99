/*
 * Wraps a response as a success flag plus a DataBean holding channel_exist, mode, total and a list
 * of user strings. success reads false and data null when never set, so callers check both before
 * use.
 */
package com.midalio.android.fate_it.bean;

import java.util.List;

public class ChannelInfo {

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

    /**
     * Static nested class; total is stored independently of users, so it need not equal
     * users.size(). Channels has the same layout but keeps users as Integers.
     */
    public static class DataBean {

        private boolean channel_exist;
        private int mode;
        private int total;
        private List<String> users;

        public int getMode() {
            return mode;
        }

        public int getTotal() {
            return total;
        }

        public List<String> getUsers() {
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

        public void setUsers(List<String> users) {
            this.users = users;
        }
    }
}
