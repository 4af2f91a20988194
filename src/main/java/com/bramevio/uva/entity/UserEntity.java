/*
 * Carries a user's profile and session id as a serializable bean with plain getters and setters,
 * and can render itself to JSON through Gson. The integer fields stay 0 until set.
 */
package com.bramevio.uva.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserEntity implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String Sid;
    private String Mobile;
    private String Name;
    private String RecommendAccount;

    public String getRecommendAccount() {
        return RecommendAccount;
    }

    public void setRecommendAccount(String recommendAccount) {
        RecommendAccount = recommendAccount;
    }

    /**
     * Integer flags stored exactly as given; no values are checked here.
     */
    private int IsFirstPayPwd;
    private int IsFirstPwd;

    public int getIsFirstPayPwd() {
        return IsFirstPayPwd;
    }

    public void setIsFirstPayPwd(int isFirstPayPwd) {
        IsFirstPayPwd = isFirstPayPwd;
    }

    public int getIsFirstPwd() {
        return IsFirstPwd;
    }

    public void setIsFirstPwd(int isFirstPwd) {
        IsFirstPwd = isFirstPwd;
    }

    private int LoginType;

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    private int Id;
    private String Account;
    private int Sex;
    private String NikName;
    private String HeadImgurl;
    private String City;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getNikName() {
        return NikName;
    }

    public void setNikName(String nikName) {
        NikName = nikName;
    }

    public String getHeadImgurl() {
        return HeadImgurl;
    }

    public void setHeadImgurl(String headImgurl) {
        HeadImgurl = headImgurl;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getSid() {

        return Sid;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Gson writes each declared field under its exact name, so keys are capitalized, such as Sid
     * and Mobile. Static fields such as serialVersionUID are skipped, and with a default Gson
     * instance null strings are left out.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
