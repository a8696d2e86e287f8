// Stand-in for Baidu's location SDK (a device service): receives each fix; see LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
