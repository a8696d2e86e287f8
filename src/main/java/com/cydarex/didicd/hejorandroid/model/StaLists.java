/*
 * Holds one station record: name, address and note, city and region, phone, start and end times,
 * image, coordinates, distance, and two integer codes for ownership and state. Every field is
 * public and marked with Gson's Expose annotation. The class is Serializable so a record can
 * travel between screens as an Intent extra, as StaErrorActivity does under the key staInfo. The
 * getters and setters only read and write the fields, with no checks or conversion.
 */
package com.cydarex.didicd.hejorandroid.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

// 站点信息
public class StaLists implements Serializable {
// 站点地址备注
    @Expose
    public String StaAddressNote;
//结束时间
    @Expose
    public String endTime;
//开始时间
    @Expose
    public String startTime;
//站点图片
    @Expose
    public String staImg;
//站点所属
    @Expose
    public int staType;
//站点状态
    @Expose
    public int staState;
//城市
    @Expose
    public String staCity;
//地区
    @Expose
    public String region;
//电话
    @Expose
    public String tel;
//站点地址
    @Expose
    public String staAddress;
//站点经度
    @Expose
    public String lng;
//站点纬度
    @Expose
    public String lat;
//站点名称
    @Expose
    public String staName;
//站点距离
    @Expose
    public String staDistance;
    public String getStaName() {
        return staName;
    }
    public String getStaAddress() {
        return staAddress;
    }
    /**
     * Coordinates are kept as strings, so callers that need numbers must parse them and handle
     * null or malformed values themselves.
     */
    public String getLng() {
        return lng;
    }
    public String getLat() {
        return lat;
    }
    public String getStaAddressNote() {
        return StaAddressNote;
    }
    public String getEndTime() {
        return endTime;
    }
    public String getStartTime() {
        return startTime;
    }
    public String getStaImg() {
        return staImg;
    }
    /**
     * Returns 0 when the field was never set or was missing from the parsed data, since 0 is the
     * int default.
     */
    public int getStaType() {
        return staType;
    }
    public int getStaState() {
        return staState;
    }
    public String getStaCity() {
        return staCity;
    }
    public String getRegion() {
        return region;
    }
    public String getTel() {
        return tel;
    }
    public void setStaName(String staName) {
        this.staName = staName;
    }
    public void setStaAddress(String staAddress) {
        this.staAddress = staAddress;
    }
    public void setLng(String lng) {
        this.lng = lng;
    }
    public void setLat(String lat) {
        this.lat = lat;
    }
    /**
     * Writes the capitalised field directly; the parameter differs from it only in case, so no
     * this qualifier is needed.
     */
    public void setStaAddressNote(String staAddressNote) {
        StaAddressNote = staAddressNote;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public void setStaImg(String staImg) {
        this.staImg = staImg;
    }
    public void setStaType(int staType) {
        this.staType = staType;
    }
    public void setStaState(int staState) {
        this.staState = staState;
    }
    public void setStaCity(String staCity) {
        this.staCity = staCity;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
    /**
     * Distance is a string as received; nothing here computes it from lng and lat.
     */
    public String getStaDistance() {
        return staDistance;
    }

    public void setStaDistance(String staDistance) {
        this.staDistance = staDistance;
    }
}
