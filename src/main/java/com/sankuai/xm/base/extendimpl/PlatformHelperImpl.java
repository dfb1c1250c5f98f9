/*
 * Supplies platform facts to shared code through IPlatformHelper: network state and addresses,
 * device and app identifiers, build values and Base64 coding, mostly by delegating to NetMonitor,
 * PhoneHelper, Android framework calls or NetworkInterface scans. One instance is created lazily
 * through InstanceHolder, and it reads its Context from EnvContext at that moment. Network probes
 * catch their exceptions, log them with MLog and fall back to null or false instead of throwing.
 */
package com.sankuai.xm.base.extendimpl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.base.service.IPlatformHelper;
import com.sankuai.xm.base.util.BuildConfig;
import com.sankuai.xm.base.util.PhoneHelper;
import com.sankuai.xm.base.util.net.NetMonitor;
import com.sankuai.xm.log.MLog;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class PlatformHelperImpl implements IPlatformHelper {
  /**
   * Read once when the singleton is built, so a context that is null at that point stays null for
   * every later call.
   */
  public Context context = EnvContext.instance.context;

  public static PlatformHelperImpl getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  public final String getAPNName(boolean detail) {
    Context context = this.context;
    int netType = NetMonitor.getNetworkType(context);
    // Type 0 returns null, type 1 returns "wifi", and types -1 to 4 except 0 and 1 ask the active
    // connection for its extra info; any other type yields null.
    if (netType == 0) {
      return null;
    }
    try {
      if (netType == 1) {
        return "wifi";
      }
      if (netType == -1 || netType == 2 || netType == 3 || netType == 4) {
        // The literal is the connectivity service name; a missing active network gives null rather
        // than an exception.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
            .getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
          return null;
        }
        return activeNetworkInfo.getExtraInfo();
      }
      return null;
    } catch (Exception e) {
      MLog.error(NetMonitor.class, new StringBuilder("NetMonitor.getAPNName exception:").append(e.getMessage()).toString());
    }
    return null;
  }

  @Override
  public final String getDXDeviceId() {
    return PhoneHelper.getDXDeviceId(context, EnvContext.instance.deviceIdKey);
  }

  @Override
  public final String getFilesSaveDir() {
    File file = CIPStorageCenter.requestFilePath(LifecycleService.getInstance().getContext(), "xm", null);
    // The mkdirs result is ignored, so an existing directory is fine and a failed creation still
    // returns the path.
    file.mkdirs();
    return file.getAbsolutePath();
  }

  @Override
  public final String getDeviceModel() {
    return Build.MODEL;
  }

  @Override
  public final String getPackageName() {
    return context.getPackageName();
  }

  @Override
  public final boolean isExistIpv6Address() {
    boolean isAvailable = false;
    // If getNetworkInterfaces returns null, Collections.list throws, which lands in the catch and
    // yields false.
    try {
      List<NetworkInterface> interfaces =
          Collections.list(NetworkInterface.getNetworkInterfaces());

      for (NetworkInterface intf : interfaces) {
        List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
        for (InetAddress addr : addrs) {
          // Returns true at the first non-loopback IPv6 address on any interface, with the inner
          // break and the outer check together ending both loops.
          if (!addr.isLoopbackAddress()) {
            if (addr instanceof Inet6Address) {
              isAvailable = true;
              break;
            }
          }
        }
        if (isAvailable) {
          break;
        }
      }
    } catch (Exception | NoSuchMethodError e) {
      MLog.error(NetMonitor.class, "NetMonitor.getLocalIP exception:" + e.toString());
    }
    return isAvailable;
  }

  @Override
  public final String getLocalIP() {
    return NetMonitor.getLocalIP();
  }

  @Override
  public final void getLocalIpAsync(LocalIpCallback callback) {
    NetMonitor.getLocalIpAsync(callback);
  }

  @Override
  public final byte[] decodeBase64(String base64) {
    // DEFAULT encoding wraps output lines and ends with a newline, and decoding throws
    // IllegalArgumentException on malformed input.
    return Base64.decode(base64, Base64.DEFAULT);
  }

  @Override
  public final String encodeBase64(byte[] input) {
    return Base64.encodeToString(input, Base64.DEFAULT);
  }

  @Override
  public final int getNetType() {
    // Returns the last cached value without probing, unlike detectNetwork, which queries the
    // system on each call.
    return NetMonitor.netType;
  }

  @Override
  public final boolean hasNetwork() {
    return NetMonitor.hasNetwork(context);
  }

  @Override
  public final int detectNetwork() {
    return NetMonitor.getNetworkType(context);
  }

  @Override
  public final boolean isUseVpn() {
    boolean isVpnUsed = false;
    try {
      Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
      if (networkInterfaces != null) {
        for (NetworkInterface networkInterface : Collections.list(networkInterfaces)) {
          // Only interfaces that are up and have at least one address are considered and logged.
          if (networkInterface.isUp() && networkInterface.getInterfaceAddresses().size() != 0) {
            MLog.info("NetUtils", "isVpnUsed() NetworkInterface Name: " + networkInterface.getName());
            // A match on either tun0 or ppp0 counts as VPN use; any Throwable from the scan yields
            // false.
            if ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName())) {
              isVpnUsed = true;
              break;
            }
          }
        }
      }
    } catch (Throwable e) {
      MLog.error("NetUtils", new StringBuilder("NetUtils::isVpnUsed error:").append(e.getMessage()).toString());
    }
    return isVpnUsed;
  }

  @Override
  public final int getIspReal() {
    return PhoneHelper.getIsp(context);
  }

  @Override
  public final String getRealDeviceId(boolean local) {
    // The flag chooses between the local and the general device-id lookup, both under the same
    // key.
    return local ? PhoneHelper.getLocalDeviceId(context, "REAL_DEVICE_ID")
        : PhoneHelper.getDeviceId(context, "REAL_DEVICE_ID");
  }

  @Override
  public final int getVersionCode() {
    return BuildConfig.VERSION_CODE;
  }

  @Override
  public final String getVersionName() {
    return "4.49.213";
  }

  @Override
  public final short getServerDeviceType() {
    return 1;
  }

  @Override
  public final short getServerOSType() {
    return 1;
  }

  @Override
  public final String getReleaseVersion() {
    return Build.VERSION.RELEASE;
  }

  @Override
  public final String getAppVersionName() {
    return PhoneHelper.getAppVersionName(context);
  }

  @Override
  public final long currentThreadTimeMillis() {
    // Measures CPU time spent running in the current thread, not wall-clock time.
    return SystemClock.currentThreadTimeMillis();
  }


  /**
   * Holder idiom: the JVM initializes this class once, on first access, so the singleton is
   * created lazily and thread-safely.
   */
  public static class InstanceHolder {
    public static PlatformHelperImpl instance = new PlatformHelperImpl();
  }

}
