// Stand-in for Baidu's location SDK client (a device service). start() takes the device's last
// known fix from Android's LocationManager and, when the option asks for it, its address from
// Android's Geocoder, and hands it to each registered listener on the main thread. No fix, no call.
// With location notify set, each new GPS fix is handed on the same way until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private final LocationListener updates = this::deliver;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // No listener hears of a missing fix here, whereas Baidu's client still calls back, with a
        // location whose type marks the failure.
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (option.locationNotify) {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, updates, Looper.getMainLooper());
        }
        if (fix != null) {
            deliver(fix);
        }
    }

    public void stop() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    private void deliver(Location fix) {
        String address = null;
        if (option.needAddress) {
            try {
                // The address comes from Android's geocoder, which some devices lack; Baidu's
                // client gets it from Baidu's own service.
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // no address for this fix
            }
        }
        final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), address);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
