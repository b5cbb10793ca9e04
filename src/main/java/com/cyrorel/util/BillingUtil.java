/*
 * Finds a local IPv4 address for the device.
 */
package com.cyrorel.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class BillingUtil {

    /**
     * The device's first non-loopback IPv4 address, or "" when it has none.
     */
    public static String getLocalIp() {
        try {
            // Returns the first match in the order the interfaces and their addresses are listed,
            // skipping loopback and IPv6 addresses.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A socket error is only logged, and the method falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
