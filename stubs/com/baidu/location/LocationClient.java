// Stand-in for Baidu location (com.baidu.location), which no registry serves and which needs Baidu's
// location service: a plain stand-in whose every start answers its listeners with "no fix", so the
// app keeps the location it stored before (none on a new device).
package com.baidu.location;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(new BDLocation(time, BDLocation.TYPE_NO_FIX));
        }
    }

    public void restart() {
        start();
    }

    public void stop() {
    }
}
