/*
 * Carries a domain string, a token string and four int settings through plain getters and setters
 * with no checks. The ints read as 0 until set, so a caller cannot tell an unset value from a real
 * zero.
 */
package com.midalio.android.fate_it.bean;

public class ImTokenBean {

    private String domain;
    private String imtoken;
    private int time;
    private int protoVer;
    private int signVer;
    private int hbtime;

    public String getDomain() {
        return domain;
    }

    public int getHbtime() {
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

    public int getTime() {
        return time;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setHbtime(int hbtime) {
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

    public void setTime(int time) {
        this.time = time;
    }
}
