/*
 * Answers getNetworkStatus by combining three sources. NetWorkUtils supplies the network type code
 * and operator name, the system ConnectivityManager supplies the VPN state, and a shared
 * network-quality provider supplies quality and timing figures. A grayscale switch selects which
 * of two quality statuses is reported.
 */
package com.meituan.msi.api.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import com.dianping.nvnetwork.shark.monitor.NetStatusProvider;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiApiPermission;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.MsiGrayscaleConfig;
import com.meituan.msi.util.NetWorkUtils;

public class GetNetworkStatusAPI implements IMsiApi {

    @MsiApiMethod(name = "getNetworkStatus", request = GetNetworkStatusParam.class, response = GetNetworkStatusResponse.class)
    @MsiApiPermission(apiPermissions = "Locate.once")
    public void getNetworkStatus(GetNetworkStatusParam param, MsiContext msiContext) {
        // The scene token comes from the request's _mt field and falls back to "" when the param
        // or _mt is null.
        String tag = param != null && param._mt != null ? param._mt.sceneToken : "";
        Context context = ApiPortalGlobalEnv.context;
        Pair pair = NetWorkUtils.getNetworkTypeAndOperator(context, tag, true);
        // The pair holds the numeric network type first and the operator name second.
        int networkType = (Integer) pair.first;
        GetNetworkStatusResponse networkStatusResponse = new GetNetworkStatusResponse();

        // Type codes -1 and -2 count as disconnected, and every other code counts as connected.
        networkStatusResponse.isConnected = !isNetworkState(networkType);
        networkStatusResponse.networkType = NetWorkUtils.getNetworkTypeName(networkType);
        networkStatusResponse.networkName = (String) pair.second;
        // getVPNStatus returns TYPE_VPN only when the VPN is connected or connecting, so -1 (no
        // info), 0 (down) and -2 (exception) all yield false.
        networkStatusResponse.isVPNConnected = ConnectivityManager.TYPE_VPN == getVPNStatus(context);
        NetStatusProvider networkQuality = NetStatusProvider.getInstance();
        //根据灰度因子动态改变提供的弱网环境数据来源
        if (MsiGrayscaleConfig.isGrayscaleEnabled("1235200_89820681_weakNetworkAdapt", null)) {
            networkStatusResponse.networkQuality = networkQuality.statusV2.value;
        } else {
            networkStatusResponse.networkQuality = networkQuality.status.value;
        }
        networkStatusResponse.tcpRTT = networkQuality.getTcpRtt();
        networkStatusResponse.httpRTT = networkQuality.getHttpRtt();
        networkStatusResponse.throughRTT = networkQuality.getThroughput();
        msiContext.onSuccess(networkStatusResponse);
    }

    private boolean isNetworkState(int netWorkState) {
        return (netWorkState == -1 || netWorkState == -2);
    }


    private int getVPNStatus(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo vpnNetworkInfo = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            if (vpnNetworkInfo == null) {
                return -1;
            }
            if (vpnNetworkInfo.isConnectedOrConnecting()) {
                return ConnectivityManager.TYPE_VPN;
            } else {
                return 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -2;
    }
}
