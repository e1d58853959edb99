/*
 * Groups a channel name with two OtherDetail objects, one stored as left and one as right. The
 * setters keep the given references as they are, so later changes to those objects show through
 * this holder.
 */
package com.midalio.android.fate_it.bean;

public class InterceptBean {

    private String channelName;
    private OtherDetail leftUser;
    private OtherDetail rightUser;

    public String getChannelName() {
        return channelName;
    }

    public OtherDetail getLeftUser() {
        return leftUser;
    }

    public OtherDetail getRightUser() {
        return rightUser;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setLeftUser(OtherDetail leftUser) {
        this.leftUser = leftUser;
    }

    public void setRightUser(OtherDetail rightUser) {
        this.rightUser = rightUser;
    }

}
