// Stand-in for Baidu location (com.baidu.location), which no registry serves and which needs Baidu's
// location service: a plain stand-in that never gets a fix (see LocationClient).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
