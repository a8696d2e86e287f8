package com.cydarex.didicd.hejorandroid.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

// 用户信息
public class User implements Serializable {
    // 用户地址
    @Expose
    public String useradress;
    // 用户来源
    @Expose
    public int usrSource;
    // 用户经度
    @Expose
    public String usrLng;
    // 用户openid
    @Expose
    public String openid;
    // 用户纬度
    @Expose
    public String usrLat;
    // 用户微信昵称
    @Expose
    public String nickname;
    // 用户微信头像
    @Expose
    public String headimgurl;
    // 用户所在城市
    @Expose
    public String city;
    // 用户所在国家
    @Expose
    public String country;
    // 用户性别
    @Expose
    public String  sex;
    // 用户所在省份
    @Expose
    public String province;
    // 用户评分
    @Expose
    public int usrScore;
    // 用户手机号
    @Expose
    public String userphone;

}
