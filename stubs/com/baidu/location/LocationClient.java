// Stand-in for Baidu location (com.baidu.location), which no registry serves and which needs Baidu's
// location service: each start answers its listeners from Android's LocationManager, with the newest
// last known fix of its providers (a GPS result from the GPS provider, a network result otherwise) and
// the Geocoder's address for it, or with "no fix" when the device has none.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Context context;

    public LocationClient(Context context) {
        this.context = context;
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) fix = last;
            }
        } catch (SecurityException e) {
            // Without the location permission the device reports no fix to the app.
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix == null ? System.currentTimeMillis() : fix.getTime()));
        BDLocation location = new BDLocation(time, BDLocation.TYPE_NO_FIX);
        if (fix != null) {
            Address address = null;
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) address = addresses.get(0);
            } catch (IOException e) {
                // No geocoder service: the fix goes on without an address.
            }
            location = new BDLocation(time, LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation, fix, address);
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    public void restart() {
        start();
    }

    public void stop() {
    }
}
