// Stand-in for Baidu's map (a renderer, not rebuilt): it draws nothing.
package com.baidu.mapapi.map;

public class BaiduMap {
    public void setMyLocationEnabled(boolean enabled) {
    }
}
