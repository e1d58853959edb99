/*
 * Holds one user account record: profile and status fields kept as strings, two int fields and two
 * nested config objects, each with a plain getter and setter. Two derived checks, isVip and
 * isWoman, compare the level and genderId strings with fixed codes. The nickname is read and
 * written through getUsername and setUsername rather than under its own name. Config and
 * RongConfig are inner, non-static classes, so each holds a hidden reference to the UserBean that
 * created it, and all three implement Serializable without a serialVersionUID, which ties the
 * serialized form to the exact field list.
 */
package com.midalio.android.fate_it.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * String and object fields are null, and int fields 0, until their setters run; nothing here fills
 * defaults or checks formats.
 */
public class UserBean implements Serializable {
    private String        age;
    private String        avatar;
    private String        birthday;
    private String        constellationId;
    private String        educationId;
    private String        genderId;
    private String        height;
    private String        incomeId;
    private String        insertTime;
    private String        isAuthPhone;
    private String        isAuthQQ;
    private String        isAuthRealname;
    private String        isAuthVideo;
    private String        isDelete;
    private String        isLocked;
    private String        jobId;
    /**
     * Login, insert and level times are kept as strings; no date parsing or expiry check happens
     * in this class, and isVip does not read levelExpiredTime.
     */
    private String        lastLoginTime;
    /**
     * Kept as text; isVip treats only the exact string "1" as true.
     */
    private String        level;
    private String        levelBuyTime;
    private String        levelExpiredTime;
    private String        marriageId;
    private String        nativeCityId;
    private String        nativeCountryId;
    private String        nativeProvinceId;
    /**
     * Read and written only through getUsername and setUsername; this class has no getNickname.
     */
    private String        nickname;
    private String        password;
    private String        profileProgress;
    private String        status;
    private String        uid;
    private String        weight;
    private String        kToken;
    /**
     * Kept apart from the genderId string; isWoman reads genderId only, so setting sex alone does
     * not change its result.
     */
    private int           sex;
    /**
     * Defaults to 0 when never set.
     */
    private int           freeVideo;
    /**
     * Null until setImconfig runs, so getImconfig can return null.
     */
    private Config        imconfig;
    /**
     * Null until setRongConfig runs; callers must check before reading its token or userId.
     */
    private RongConfig    rongConfig;

    /**
     * As an inner class, a Config can only be created through an existing UserBean (outer.new
     * Config()) or by a tool that supplies one. Serializing it also writes that enclosing
     * UserBean, because the hidden outer reference is a field.
     */
    public class Config implements Serializable {
        private String domain;
        private String hbtime;
        private String imtoken;
        private int    protoVer;
        private int    signVer;
        /**
         * A long, unlike the string hbtime beside it; this class converts nothing between them.
         */
        private long   time;

        public String getDomain() {
            return domain;
        }

        public String getHbtime() {
            return hbtime;
        }

        public String getImtoken() {
            return imtoken;
        }

        public int getProtoVer() {
            return protoVer;
        }

        public int getSignVer() {
            return signVer;
        }

        public long getTime() {
            return time;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setHbtime(String hbtime) {
            this.hbtime = hbtime;
        }

        public void setImtoken(String imtoken) {
            this.imtoken = imtoken;
        }

        public void setProtoVer(int protoVer) {
            this.protoVer = protoVer;
        }

        public void setSignVer(int signVer) {
            this.signVer = signVer;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "时间：" + this.time + " imtoken:" + this.imtoken + " domain:" + this.domain;
        }
    }

    /**
     * Inner class like Config, so it also holds, and serializes with it, a reference to its
     * enclosing UserBean.
     */
    public class RongConfig implements Serializable {
        /**
         * Defaults to 0 when never set; this class gives the code no meaning.
         */
        private int    code;
        private String token;
        private String userId;

        public int getCode() {
            return code;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getConstellationId() {
        return constellationId;
    }

    public String getEducationId() {
        return educationId;
    }

    public int getFreeVideo() {
        return freeVideo;
    }

    public String getGenderId() {
        return genderId;
    }

    public String getHeight() {
        return height;
    }

    public Config getImconfig() {
        return imconfig;
    }

    public String getIncomeId() {
        return incomeId;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getIsAuthPhone() {
        return isAuthPhone;
    }

    public String getIsAuthQQ() {
        return isAuthQQ;
    }

    public String getIsAuthRealname() {
        return isAuthRealname;
    }

    public String getIsAuthVideo() {
        return isAuthVideo;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getIsLocked() {
        return isLocked;
    }

    public String getJobId() {
        return jobId;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelBuyTime() {
        return levelBuyTime;
    }

    public String getLevelExpiredTime() {
        return levelExpiredTime;
    }

    public String getMarriageId() {
        return marriageId;
    }

    public String getNativeCityId() {
        return nativeCityId;
    }

    public String getNativeCountryId() {
        return nativeCountryId;
    }

    public String getNativeProvinceId() {
        return nativeProvinceId;
    }

    public String getPassword() {
        return password;
    }

    public String getProfileProgress() {
        return profileProgress;
    }

    public RongConfig getRongConfig() {
        return rongConfig;
    }

    public int getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns the nickname field; the accessor name differs from the field it reads.
     */
    public String getUsername() {
        return nickname;
    }

    public String getWeight() {
        return weight;
    }

    public String getkToken() {
        return kToken;
    }

    /**
     * TextUtils.isEmpty returns true for null or a zero-length string, so a null level yields
     * false instead of throwing. Examples: null gives false, "" gives false and "1" gives true,
     * while "2" or " 1" give false because equals compares the whole string exactly.
     */
    public boolean isVip() {
        return !TextUtils.isEmpty(level) && level.equals("1");
    }

    /**
     * Uses the same guard as isVip: true only when genderId is exactly "2". Null, empty or any
     * other text gives false, and the int sex field is not consulted.
     */
    public boolean isWoman() {
        return !TextUtils.isEmpty(genderId) && genderId.equals("2");
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setConstellationId(String constellationId) {
        this.constellationId = constellationId;
    }

    public void setEducationId(String educationId) {
        this.educationId = educationId;
    }

    public void setFreeVideo(int freeVideo) {
        this.freeVideo = freeVideo;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImconfig(Config imconfig) {
        this.imconfig = imconfig;
    }

    public void setIncomeId(String incomeId) {
        this.incomeId = incomeId;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setIsAuthPhone(String isAuthPhone) {
        this.isAuthPhone = isAuthPhone;
    }

    public void setIsAuthQQ(String isAuthQQ) {
        this.isAuthQQ = isAuthQQ;
    }

    public void setIsAuthRealname(String isAuthRealname) {
        this.isAuthRealname = isAuthRealname;
    }

    public void setIsAuthVideo(String isAuthVideo) {
        this.isAuthVideo = isAuthVideo;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelBuyTime(String levelBuyTime) {
        this.levelBuyTime = levelBuyTime;
    }

    public void setLevelExpiredTime(String levelExpiredTime) {
        this.levelExpiredTime = levelExpiredTime;
    }

    public void setMarriageId(String marriageId) {
        this.marriageId = marriageId;
    }

    public void setNativeCityId(String nativeCityId) {
        this.nativeCityId = nativeCityId;
    }

    public void setNativeCountryId(String nativeCountryId) {
        this.nativeCountryId = nativeCountryId;
    }

    public void setNativeProvinceId(String nativeProvinceId) {
        this.nativeProvinceId = nativeProvinceId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfileProgress(String profileProgress) {
        this.profileProgress = profileProgress;
    }

    public void setRongConfig(RongConfig rongConfig) {
        this.rongConfig = rongConfig;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Writes the nickname field, pairing with getUsername.
     */
    public void setUsername(String username) {
        this.nickname = username;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * The accessor names keep the lowercase k (getkToken, setkToken), matching how the kToken
     * field is spelled.
     */
    public void setkToken(String kToken) {
        this.kToken = kToken;
    }

    @Override
    public String toString() {
        return "uid = " + this.uid + "  username= " + this.nickname + "  password= " + this.password;
    }

}
