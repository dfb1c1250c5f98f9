/*
 * Reports the device's IP addresses. getIPAddress only looks when a network is connected. On a
 * mobile connection it takes the first non-loopback IPv4 address found on any interface; otherwise
 * it asks getWifiInterfaceAddress for the wlan0 address. getLocalIPAddress always uses the wlan0
 * address and adds a dotted netmask, which prefixLengthToNetmask derives from the interface prefix
 * length. When no address is found, both still answer with success and an empty or unset address.
 */
package com.meituan.msi.api.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.VisibleForTesting;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.NetWorkUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * 获取 IP 地址
 */
public class GetIPAddressAPI implements IMsiApi {
    /**
     * 将前缀长度转换为子网掩码。
     */
    @VisibleForTesting
    public final String prefixLengthToNetmask(int prefixLength) {
        // Prefix lengths outside 0 to 32 are logged and produce the all-ones mask instead of
        // throwing.
        String errResult = "255.255.255.255";
        if (prefixLength < 0 || prefixLength > 32) {
            ApiLog.e("getLocalIPAddress invalid prefix length: " + prefixLength);
            return errResult;
        }
        // 0xffffffff is -1 as an int. Shifting it left by 32 minus the prefix leaves exactly
        // prefix high bits set. Zero needs its own case because Java uses only the low five bits
        // of an int shift count, so a shift by 32 would leave all ones.
        int value = 0xffffffff;
        if (prefixLength == 0) {
            value = 0;
        } else {
            value <<= 32 - prefixLength;
        }

        StringBuilder ip = new StringBuilder();
        ip.append(value >> 24 & 0xff).append('.').append(value >> 16 & 0xff).append('.').
                append(value >> 8 & 0xff).append('.').append(value & 0xff);
        return ip.toString();
    }

    /**
     * 获取InterfaceAddress对象。
     *
     * 只在已启用的 wlan0 网卡中查找，返回其最后一个 IPv4 地址。
     *
     * @return InterfaceAddress
     * @throws SocketException
     */
    public final InterfaceAddress getWifiInterfaceAddress() throws SocketException {
        // NetworkInterface.getNetworkInterfaces returns null when the device has no interfaces,
        // hence the null check.
        Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
        InterfaceAddress targetIA = null;
        if (enumeration != null) {
            String wifi = "wlan0";
            while (enumeration.hasMoreElements()) {
                NetworkInterface ni = enumeration.nextElement();
                // Only the first interface that is up and named wlan0 is examined. The break after
                // its addresses stops the search even if it had no IPv4 address.
                if (ni != null && ni.isUp() && wifi.equals(ni.getName())) {
                    List<InterfaceAddress> addressList = ni.getInterfaceAddresses();
                    for (InterfaceAddress ia : addressList) {
                        InetAddress address = ia.getAddress();
                        if (address instanceof Inet4Address) {
                            // Each IPv4 address overwrites the previous one, so the last one in
                            // the list is returned. Other addresses are only logged.
                            targetIA = ia;
                        } else {
                            ApiLog.e("getWifiAddress not v4: " + address.getHostAddress());
                        }
                    }
                    break;
                }
            }
        }
        return targetIA;
    }


    @MsiApiMethod(name = "getIPAddress", response = GetIPAddressResponse.class)
    public void getIPAddress(MsiContext msiContext) {
        Context context = msiContext.getContext();
        if (context == null) {
            // A missing Android context fails with code 58999 before any network check.
            msiContext.onError(500, "context is null", MSIError.createError(58999));
            return;
        }
        // Stays empty when no network is connected, so that case still returns success with ip "".
        String ipString = "";
        if (NetWorkUtils.isNetworkConnected(context)) {
            boolean isMobileNetWork = false;
            try {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = NetWorkUtils.getNetworkInfo(context);
                // The type is treated as mobile only when the network info exists, is TYPE_MOBILE
                // and is connected. Any exception here leaves it false, which sends the lookup
                // down the wlan0 path.
                isMobileNetWork =
                        networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (isMobileNetWork) {
                try {
                    // Collections.list throws on a null enumeration. The catch below absorbs that
                    // along with any other failure, leaving ipString empty.
                    List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    interfaceLoop:
                    for (NetworkInterface networkInterface : networkInterfaces) {
                        List<InetAddress> inetAddresses = Collections.list(networkInterface.getInetAddresses());
                        for (InetAddress address : inetAddresses) {
                            if (!address.isLoopbackAddress()) {
                                String host = address.getHostAddress();
                                // An address counts as IPv4 when its text form has no colon, which
                                // keeps IPv6 forms out.
                                boolean isIPv4 = host.indexOf(':') < 0;

                                if (isIPv4) {
                                    ipString = host;
                                    // The labeled break leaves both loops at the first IPv4
                                    // address, so the result depends on interface enumeration
                                    // order.
                                    break interfaceLoop;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    InterfaceAddress ia = getWifiInterfaceAddress();
                    if (ia != null) {
                        InetAddress inetAddr = ia.getAddress();
                        ipString = inetAddr.getHostAddress();
                    }
                } catch (Exception e) {
                    ApiLog.e("getIPAddress error: " + ApiLog.formatThrowable(e));
                    // Unlike the mobile branch, a failure on the wlan0 path is reported as error
                    // 20002 instead of an empty success.
                    msiContext.onError(500, e.getMessage(), MSIError.createLevel2Error(20002));
                    return;
                }
            }
        }
        GetIPAddressResponse response = new GetIPAddressResponse();
        response.ip = ipString;
        msiContext.onSuccess(response);
    }

    @MsiApiMethod(name = "getLocalIPAddress", response = GetLocalIPAddressResponse.class)
    public void getLocalIPAddress(MsiContext msiContext) {
        // localip and netmask stay unset when wlan0 has no IPv4 address, and the call still
        // succeeds.
        GetLocalIPAddressResponse response = new GetLocalIPAddressResponse();
        try {
            InterfaceAddress ia = getWifiInterfaceAddress();
            if (ia != null) {
                InetAddress inetAddr = ia.getAddress();
                response.localip = inetAddr.getHostAddress();
                response.netmask = prefixLengthToNetmask(ia.getNetworkPrefixLength());
            }
            msiContext.onSuccess(response);
        } catch (Exception e) {
            ApiLog.e("getLocalIPAddress error: " + ApiLog.formatThrowable(e));
            // Interface enumeration errors are reported as error 20001.
            msiContext.onError(500, e.getMessage(), MSIError.createLevel2Error(20001));
        }
    }

}
