package server;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A device's reading of numeric addresses (android.net.InetAddresses.isNumericAddress): only a
 * literal IPv4 or IPv6 address is one. Robolectric's own shadow looks the text up, so a host name
 * such as the server stand-in's OSS endpoint (localhost) would count as an address.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class DeviceInetAddressUtils {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        try {
            return address.matches("[0-9.]+|.*:.*") ? InetAddress.getByName(address) : null;
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
