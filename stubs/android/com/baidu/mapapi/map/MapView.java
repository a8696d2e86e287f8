// Stand-in for Baidu's MapView (a renderer, not rebuilt): an empty view that hands out a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showZoomControls(boolean show) {
    }

    public BaiduMap getMap() {
        return map;
    }
}
