/*
 * Read-only view of the saved user. Every field is filled by Gson and exposed only through
 * getters.
 */
package com.bralevo.bean;

/**
 * Logged-in user, read with Gson from the saved user JSON.
 */
public class UserData {

    /**
     * Returned exactly as stored; nothing here checks it for emptiness or expiry.
     */
    private String token;
    private String nickname;
    private String wangYiYunAccid;
    private String phone;
    private String code;
    private String wangYiYunToken;
    /**
     * A missing int reads as 0 and a missing boolean as false, so absence cannot be told from a
     * real zero or false. Missing strings read as null.
     */
    private int topIntegral;
    /**
     * topIntegral and integral are independent values; nothing here relates or bounds them.
     */
    private int integral;
    private int id;
    private int grade;
    private int sex;
    private boolean firstLogin;
    private boolean sign;
    private String birthday;
    private String easemobId;
    private String headImgUrl;

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWangYiYunAccid() {
        return wangYiYunAccid;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public String getWangYiYunToken() {
        return wangYiYunToken;
    }

    public int getTopIntegral() {
        return topIntegral;
    }

    public int getIntegral() {
        return integral;
    }

    public int getId() {
        return id;
    }

    public int getGrade() {
        return grade;
    }

    public int getSex() {
        return sex;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isSign() {
        return sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEasemobId() {
        return easemobId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
