/*
 * Holds another user's profile as plain fields: identity, location, body and background codes,
 * contact and verification flags, follow and online state, photos and prices. Each field has a
 * getter and setter, and every setter stores its argument without checks, so any field can be
 * null. Several accessors are named differently from the field they touch: getGender reads
 * genderId, is_online reads status, getOnline_time reads lastLoginTime and getMobile reads phone.
 * Apart from toString, only getFormatGender, isVip and getTagList compute anything. They turn a
 * stored code, or an empty value, into display text or a boolean.
 */
package com.midalio.android.fate_it.bean;

import android.text.TextUtils;

import java.util.List;

public class OtherDetail {
    private String uid;
    private String nickname;
    private String avatar;
    private String ossavatar;
    private String genderId;
    private String is_vip;
    private String sign;
    /**
     * Online state as a string, read through is_online() and written through setIs_online. It is
     * separate from the int isOnline field further down, and nothing in this class keeps the two
     * in step.
     */
    private String status;//在线状态
    /**
     * Read and written through getProvince and setProvince rather than accessors named after the
     * field.
     */
    private String lexProvinceId;//省份
    /**
     * Exposed as getCity and setCity. It is a different field from cityId, which getCityId
     * returns, and no code here copies one into the other.
     */
    private String lexCityId;//城市

    private String birthday;//生日
    private String age;//年龄
    private String height;//身高
    private String weight;//体重
    /**
     * This field and the next four are exposed as getStar, getEdu, getJob, getIncome and getMarry.
     * Search by those accessor names, not by the Id field names.
     */
    private String constellationId; //星座
    private String educationId;     //学历
    private String jobId;//职业
    private String incomeId;//年收入
    private String marriageId;//婚姻状况
    /**
     * The field name is capitalised. setIntegrity can assign it without "this." because its
     * lowercase parameter does not shadow the field.
     */
    private String Integrity;    //资料完整度
    /**
     * An int read through getIsSayHello; it stays 0 when never set.
     */
    private int is_sayhello;//对方有没有跟我打招呼

    /**
     * Read and written through getMobile and setMobile.
     */
    private String phone;
    /**
     * mobile_auth, mobile_validation and isverifycellphone are three independent string fields.
     * Nothing here derives one from another, so each must be set on its own.
     */
    private String mobile_auth;//手机认证状态
    private String mobile_validation;
    private String email;
    private String email_validation;
    private String moment;
    private String qq;
    private String qq_auth;//qq认证状态
    private String wechat;

    private String isverifycellphone;
    private String photoNum;
    private String ismonthmail;//包月vip标志
    private String isBindRose;//是否绑定玫瑰账号
    private String distance;
    /**
     * Read and written through getIs_follow and setIs_follow. As an int it is 0 until set.
     */
    private int isFollow;//是否已经关注
    private String avatar_status;//头像审核状态
    /**
     * Read and written through getOnline_time and setOnline_time. It is 0 when never set, and this
     * class fixes no unit for it.
     */
    private long lastLoginTime;//最后登录时间
    private int followMeCount;//多少人关注我

    private String mudi;
    private String guannian;
    private String xiwang;
    private String didian;   //当前所在地名
    private int yaoqianshu;


    /**
     * An int online flag, separate from the string status field above.
     */
    private int isOnline;

    /**
     * Defaults to false when never set.
     */
    private boolean hot;
    private int gameFlag;

    private String isDelete;
    /**
     * The getter never returns this value when it is null or empty, so the raw value shows up only
     * in toString.
     */
    private String tagList;
    /**
     * The getter returns this same list object, so changes a caller makes to it are seen by
     * everyone holding this bean. It is null until set.
     */
    private List<UserPhoto> photoList;
    /**
     * Separate from lexCityId; see getCity versus getCityId.
     */
    private String cityId;//城市
    private String userScore;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * The grablog field is declared below these accessors. Java resolves fields regardless of
     * where they appear in the class, so the order is harmless.
     */
    public List<UserBean> getGrablog() {
        return grablog;
    }

    public void setGrablog(List<UserBean> grablog) {
        this.grablog = grablog;
    }

    /**
     * A list of UserBean, null until setGrablog is called; the getter returns the same list
     * object.
     */
    private List<UserBean> grablog;
    private UserAddress user_address;

    public UserAddress getUser_address() {
        return user_address;
    }

    public void setUser_address(UserAddress user_address) {
        this.user_address = user_address;
    }

    public String getIsBindRose() {
        return isBindRose;
    }

    public void setIsBindRose(String isBindRose) {
        this.isBindRose = isBindRose;
    }

    public String getIsverifycellphone() {
        return isverifycellphone;
    }

    public String getIsmonthmail() {
        return ismonthmail;
    }

    public void setIsmonthmail(String ismonthmail) {
        this.ismonthmail = ismonthmail;
    }

    public void setIsverifycellphone(String isverifycellphone) {
        this.isverifycellphone = isverifycellphone;
    }

    /**
     * Price strings stored exactly as given. toString leaves both of them out.
     */
    private String voicePrice;
    private String videoPrice;

    public int getGameFlag() {
        return gameFlag;
    }

    public void setGameFlag(int gameFlag) {
        this.gameFlag = gameFlag;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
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

    public String getOssavatar() {
        return ossavatar;
    }

    public void setOssavatar(String ossavatar) {
        this.ossavatar = ossavatar;
    }

    /**
     * Returns the raw genderId code, not display text; getFormatGender gives the text.
     */
    public String getGender() {
        return genderId;
    }

    public void setGender(String genderId) {
        this.genderId = genderId;
    }

    /**
     * Maps the code to display text. Null or empty gives 未知, "1" gives 男 and "2" gives 女. Any
     * other value, for example "0" or "3", also gives 未知, so the result is never null.
     */
    public String getFormatGender() {
        // Checking for empty first means the equals calls below never run on a null genderId.
        if (TextUtils.isEmpty(genderId)) {
            return "未知";
        } else {
            if (genderId.equals("1")) {
                return "男";
            } else if (genderId.equals("2")) {
                return "女";
            } else {
                return "未知";
            }
        }
    }

    /**
     * True only when is_vip is exactly "1". Null, "", "0" or "true" all give false. There is no
     * getter for the raw string, only this boolean view.
     */
    public boolean isVip() {
        if (!TextUtils.isEmpty(is_vip) && is_vip.equals("1")) {
            return true;
        }
        return false;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns the status string, not the isOnline int.
     */
    public String is_online() {
        return status;
    }

    public void setIs_online(String status) {
        this.status = status;
    }

    public String getProvince() {
        return lexProvinceId;
    }

    public void setProvince(String lexProvinceId) {
        this.lexProvinceId = lexProvinceId;
    }

    public String getCity() {
        return lexCityId;
    }

    public void setCity(String lexCityId) {
        this.lexCityId = lexCityId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStar() {
        return constellationId;
    }

    public void setStar(String constellationId) {
        this.constellationId = constellationId;
    }

    public String getEdu() {
        return educationId;
    }

    public void setEdu(String educationId) {
        this.educationId = educationId;
    }

    public String getJob() {
        return jobId;
    }

    public void setJob(String jobId) {
        this.jobId = jobId;
    }

    public String getIncome() {
        return incomeId;
    }

    public void setIncome(String incomeId) {
        this.incomeId = incomeId;
    }

    public String getMarry() {
        return marriageId;
    }

    public void setMarry(String marriageId) {
        this.marriageId = marriageId;
    }

    public String getIntegrity() {
        return Integrity;
    }

    public void setIntegrity(String integrity) {
        Integrity = integrity;
    }

    public int getIsSayHello() {
        return is_sayhello;
    }

    public void setIsSayHello(int is_sayhello) {
        this.is_sayhello = is_sayhello;
    }

    public String getMobile() {
        return phone;
    }

    public void setMobile(String phone) {
        this.phone = phone;
    }

    public String getMobile_auth() {
        return mobile_auth;
    }

    public void setMobile_auth(String mobile_auth) {
        this.mobile_auth = mobile_auth;
    }

    public String getMobile_validation() {
        return mobile_validation;
    }

    public void setMobile_validation(String mobile_validation) {
        this.mobile_validation = mobile_validation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail_validation() {
        return email_validation;
    }

    public void setEmail_validation(String email_validation) {
        this.email_validation = email_validation;
    }

    public String getMoment() {
        return moment;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq_auth() {
        return qq_auth;
    }

    public void setQq_auth(String qq_auth) {
        this.qq_auth = qq_auth;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(String photoNum) {
        this.photoNum = photoNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getIs_follow() {
        return isFollow;
    }

    public void setIs_follow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(String avatar_status) {
        this.avatar_status = avatar_status;
    }

    /**
     * Returns lastLoginTime, despite the getter's name.
     */
    public long getOnline_time() {
        return lastLoginTime;
    }

    public void setOnline_time(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getFollowMeCount() {
        return followMeCount;
    }

    public void setFollowMeCount(int followMeCount) {
        this.followMeCount = followMeCount;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getMudi() {
        return mudi;
    }
    public void setMudi(String mudi) {
        this.mudi = mudi;
    }
    public String getGuannian() {
        return guannian;
    }
    public void setGuannian(String guannian) {
        this.guannian = guannian;
    }
    public String getXiwang() {
        return xiwang;
    }
    public void setXiwang(String xiwang) {
        this.xiwang = xiwang;
    }
    public String getDidian() {
        return didian;
    }
    public void setDidian(String didian) {
        this.didian = didian;
    }
    public int getYaoqianshu() {
        return yaoqianshu;
    }
    public void setYaoqianshu(int yaoqianshu) {
        this.yaoqianshu = yaoqianshu;
    }
    public String getIsdelete() {
        return isDelete;
    }
    public void setIsdelete(String isDelete) {
        this.isDelete = isDelete;
    }
    /**
     * Never returns null or empty. A null or "" tagList is replaced by a fixed placeholder
     * sentence, so a caller checking whether tags were set cannot rely on a null result.
     */
    public String getTagList() {
        if(TextUtils.isEmpty(tagList)){
            return "此人来自外星不需要标签";
        }
        return tagList;
    }
    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    /**
     * Returns the stored list itself, which may be null, rather than a copy.
     */
    public List<UserPhoto> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<UserPhoto> photoList) {
        this.photoList = photoList;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getVoicePrice() {
        return voicePrice;
    }

    public void setVoicePrice(String voicePrice) {
        this.voicePrice = voicePrice;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * Reads isBusy, which is declared after this method near the end of the class.
     */
    public int getIsBusy() {
        return isBusy;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    /**
     * An int that stays 0 until setIsBusy is called. It is not part of toString.
     */
    private int isBusy;

    /**
     * Prints most fields, but leaves out voicePrice, videoPrice, isBusy and userScore. It also
     * prints phone, email, qq and wechat. tagList appears raw, so an unset value prints as null
     * instead of getTagList's placeholder. photoList, grablog and user_address print through their
     * own toString.
     */
    @Override
    public String toString() {
        return "OtherDetail{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", ossavatar='" + ossavatar + '\'' +
                ", genderId='" + genderId + '\'' +
                ", is_vip='" + is_vip + '\'' +
                ", sign='" + sign + '\'' +
                ", status='" + status + '\'' +
                ", lexProvinceId='" + lexProvinceId + '\'' +
                ", lexCityId='" + lexCityId + '\'' +
                ", birthday='" + birthday + '\'' +
                ", age='" + age + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", constellationId='" + constellationId + '\'' +
                ", educationId='" + educationId + '\'' +
                ", jobId='" + jobId + '\'' +
                ", incomeId='" + incomeId + '\'' +
                ", marriageId='" + marriageId + '\'' +
                ", Integrity='" + Integrity + '\'' +
                ", is_sayhello=" + is_sayhello +
                ", phone='" + phone + '\'' +
                ", mobile_auth='" + mobile_auth + '\'' +
                ", mobile_validation='" + mobile_validation + '\'' +
                ", email='" + email + '\'' +
                ", email_validation='" + email_validation + '\'' +
                ", moment='" + moment + '\'' +
                ", qq='" + qq + '\'' +
                ", qq_auth='" + qq_auth + '\'' +
                ", wechat='" + wechat + '\'' +
                ", isverifycellphone='" + isverifycellphone + '\'' +
                ", photoNum='" + photoNum + '\'' +
                ", ismonthmail='" + ismonthmail + '\'' +
                ", isBindRose='" + isBindRose + '\'' +
                ", distance='" + distance + '\'' +
                ", isFollow=" + isFollow +
                ", avatar_status='" + avatar_status + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                ", followMeCount=" + followMeCount +
                ", mudi='" + mudi + '\'' +
                ", guannian='" + guannian + '\'' +
                ", xiwang='" + xiwang + '\'' +
                ", didian='" + didian + '\'' +
                ", yaoqianshu=" + yaoqianshu +
                ", isOnline=" + isOnline +
                ", hot=" + hot +
                ", gameFlag=" + gameFlag +
                ", isDelete='" + isDelete + '\'' +
                ", tagList='" + tagList + '\'' +
                ", photoList=" + photoList +
                ", cityId='" + cityId + '\'' +
                ", grablog=" + grablog +
                ", user_address=" + user_address +
                '}';
    }
}
