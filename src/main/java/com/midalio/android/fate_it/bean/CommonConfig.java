/*
 * Holds a flat set of configuration values: mostly text, a few int flags and one boolean, with a
 * getter and setter per field and no logic between them. No field has @SerializedName, so Gson or
 * any other name-based mapping must use these exact names as keys, case and underscores included.
 * Flags are kept as raw ints, so callers decide what a value other than 0 or 1 means.
 */
package com.midalio.android.fate_it.bean;

public class CommonConfig {
    private String contact;
    private String content;
    private String msg;
    private String title;
    private String shareUrl;
    private String ycointxt;
    private String viptxt;
    private String vipnotice;
    private String sendInviteMsg;// 邀请语
    /**
     * videoLoopTime and bag_time are plain ints with no unit or range check here; an unset value
     * reads as 0.
     */
    private int videoLoopTime;
    private String paidan;
    /**
     * paidan_vip and dispatchOrder are raw ints passed through unchanged. Unlike bag_gift, they
     * are not held as booleans.
     */
    private int paidan_vip;// 排单是否vip 权限
    private int dispatchOrder;
    private int bag_time;
    private int isFreeVip;//是否足够vip 权限 0 不是，1是
    private int isVideoOpen;//是否开放视频聊天 0 不开放，1开放
    /**
     * When never set, this defaults to false, the same value the note above gives for nothing left
     * to claim.
     */
    private boolean bag_gift;// false 则说明礼物包裹领取完了 true可以领取

    public int getBag_time() {
        return bag_time;
    }

    public String getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public int getDispatchOrder() {
        return dispatchOrder;
    }

    /**
     * Returns the stored int as is. A caller testing isFreeVip == 1 therefore treats every other
     * value, not only 0, as the no case.
     */
    public int getIsFreeVip() {
        return isFreeVip;
    }

    public int getIsVideoOpen() {
        return isVideoOpen;
    }

    public String getMsg() {
        return msg;
    }

    public String getPaidan() {
        return paidan;
    }

    public int getPaidan_vip() {
        return paidan_vip;
    }

    public String getSendInviteMsg() {
        return sendInviteMsg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoLoopTime() {
        return videoLoopTime;
    }

    public String getVipnotice() {
        return vipnotice;
    }

    public String getViptxt() {
        return viptxt;
    }

    public String getYcointxt() {
        return ycointxt;
    }

    public boolean isBag_gift() {
        return bag_gift;
    }

    public void setBag_gift(boolean bag_gift) {
        this.bag_gift = bag_gift;
    }

    public void setBag_time(int bag_time) {
        this.bag_time = bag_time;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDispatchOrder(int dispatchOrder) {
        this.dispatchOrder = dispatchOrder;
    }

    public void setIsFreeVip(int isFreeVip) {
        this.isFreeVip = isFreeVip;
    }

    public void setIsVideoOpen(int isVideoOpen) {
        this.isVideoOpen = isVideoOpen;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPaidan(String paidan) {
        this.paidan = paidan;
    }

    public void setPaidan_vip(int paidan_vip) {
        this.paidan_vip = paidan_vip;
    }

    public void setSendInviteMsg(String sendInviteMsg) {
        this.sendInviteMsg = sendInviteMsg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoLoopTime(int videoLoopTime) {
        this.videoLoopTime = videoLoopTime;
    }

    public void setVipnotice(String vipnotice) {
        this.vipnotice = vipnotice;
    }

    public void setViptxt(String viptxt) {
        this.viptxt = viptxt;
    }

    public void setYcointxt(String ycointxt) {
        this.ycointxt = ycointxt;
    }
}
