/*
 * Wraps a response as a success flag plus a DataBean listing channels, each with a name and a user
 * count. Every getter returns the stored value, so unset objects read as null and unset ints as 0.
 */
package com.midalio.android.fate_it.bean;

import java.util.List;

public class ChannelListBean {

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

        /**
         * total_size is stored separately from channels, so it is not computed from
         * channels.size() and may differ from it.
         */
        private int total_size;
        private List<ChannelsBean> channels;

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public int getTotal_size() {
            return total_size;
        }

        public void setChannels(List<ChannelsBean> channels) {
            this.channels = channels;
        }

        public void setTotal_size(int total_size) {
            this.total_size = total_size;
        }

        /**
         * Static nested, so instances stand alone without an enclosing DataBean.
         */
        public static class ChannelsBean {

            private String channel_name;
            private int user_count;

            public String getChannel_name() {
                return channel_name;
            }

            public int getUser_count() {
                return user_count;
            }

            public void setChannel_name(String channel_name) {
                this.channel_name = channel_name;
            }

            public void setUser_count(int user_count) {
                this.user_count = user_count;
            }
        }
    }
}
