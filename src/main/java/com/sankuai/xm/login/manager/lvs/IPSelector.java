/*
 * Chooses and ranks the server addresses a login connection tries, and keeps them both in memory
 * and in local config. requestAddresses merges concurrent callers into one lookup. The first
 * caller schedules an IO-thread task that asks the LVS service for a server list, first over TCP
 * and then over HTTP. When that gives nothing, the task falls back to DNS-resolved or configured
 * backup addresses, then ranks and sorts the result, stores it in addressManager and hands it to
 * every queued callback. loadCachedAddresses can instead seed the list from a saved, unexpired LVS
 * result; callers later adjust ranks with updateAddress and reportAddresses and persist them
 * through saveAddressCandidates.
 */
package com.sankuai.xm.login.manager.lvs;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.LvsStatics;
import com.sankuai.xm.base.proto.protosingal.PAddr;
import com.sankuai.xm.base.proto.protosingal.PLvsReq;
import com.sankuai.xm.base.proto.protosingal.PLvsRes;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.trace.TraceRunnable;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.login.AccountManager;
import com.sankuai.xm.login.CoreLog;
import com.sankuai.xm.network.analyse.NetworkAnalyse;
import com.sankuai.xm.network.httpurlconnection.HttpJsonRequest;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.network.setting.HostManager;

import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * lvs获取ip地址，以及IP地址格式化
 */
public class IPSelector {

    /**
     * Local config key for the last LVS host IP that DNS resolved; it is read back when a later
     * lookup fails or no DNS name is set.
     */
    private static final String ELEPHANT_SDK_LVS_KEY = "ELEPHANT_SDK_LVS_KEY";
    /**
     * Written by the request task: true when the LVS list came back empty and backup addresses
     * were used. saveAddressCandidates skips persisting ranks while it is true. Volatile because
     * the IO thread writes it and other threads read it.
     */
    public volatile boolean fallback;//是否落地到备份地址
    /**
     * Selects which configured fallback host resolveFallbackAddresses resolves, and is passed to
     * the IPStore whose keys the cache methods read and write.
     */
    public final int fallbackIndex;//备份地址索引
    public LVSController lvsController;//lvs控制器
    public LvsProcessor lvsProcessor;//lvs地址排序器
    /**
     * Holds the live candidate list; every read or write of its addresses in this class locks on
     * the manager object.
     */
    public MemoryAddressManager addressManager;//lvs地址管理
    /**
     * Queue of RemoteReq waiting for the single in-flight lookup. It is guarded by the RemoteReq
     * class lock, which is shared by all IPSelector instances.
     */
    public ArrayList pendingRequests; //等待lvs请求的用户

    /**
     * Receives the lookup outcome on the IO thread that ran it; addresses is null when neither LVS
     * nor the backups gave a valid address.
     */
    public interface Callback {

        /**
         * 获取结果回调
         *
         * @param token     请求方传入的对象
         * @param addresses 返回结果
         */
        void onIPResult(Object token, List<Address> addresses);
    }

    /**
     * One IPStore is created and shared by the controller and the processor, so both read and
     * write the same persisted LVS, fallback and rank entries.
     */
    public IPSelector(int fallbackIndex) {
        this.fallbackIndex = fallbackIndex;
        this.fallback = false;
        IPStore store = new IPStore(fallbackIndex);
        this.lvsController = new LVSController(store);
        this.lvsProcessor = new LvsProcessor(store);
        this.addressManager = new MemoryAddressManager();
        this.pendingRequests = new ArrayList();
    }

    /**
     * 清除缓存
     */
    public final void clearCache() {
        // Queued requests dropped here never get their callback, even if a lookup is already
        // running, because the task only serves what it finds in the queue.
        synchronized (RemoteReq.class) {
            this.pendingRequests.clear();
        }
        MemoryAddressManager manager = this.addressManager;
        synchronized (manager) {
            manager.addresses.clear();
        }
        IPStore store = this.lvsProcessor.ipStore;
        // Removes the saved LVS host plus the LVS, fallback and rank entries for all three
        // environments and both fallback hosts, so the next load starts empty whatever the current
        // environment.
        ServiceManager.getLocalConfig().remove(ELEPHANT_SDK_LVS_KEY);
        ServiceManager.getLocalConfig().remove(store.getLvsKey(EnvType.ENV_TEST));
        ServiceManager.getLocalConfig().remove(store.getLvsKey(EnvType.ENV_STAGING));
        ServiceManager.getLocalConfig().remove(store.getLvsKey(EnvType.ENV_RELEASE));
        ServiceManager.getLocalConfig().remove(store.getFallbackKey(HostManager.getInstance().getSetting().getFallbackHost(1)));
        ServiceManager.getLocalConfig().remove(store.getFallbackKey(HostManager.getInstance().getSetting().getFallbackHost(0)));
        ServiceManager.getLocalConfig().remove(store.getRankKey(EnvType.ENV_TEST));
        ServiceManager.getLocalConfig().remove(store.getRankKey(EnvType.ENV_STAGING));
        ServiceManager.getLocalConfig().remove(store.getRankKey(EnvType.ENV_RELEASE));
    }

    /**
     * 重置重新链接状态列表
     */
    public final void clearAddresses() {
        MemoryAddressManager manager = this.addressManager;
        synchronized (manager) {
            manager.addresses.clear();
        }
    }

    public final int getAddressCount() {
        MemoryAddressManager manager = this.addressManager;
        int size;
        synchronized (manager) {
            size = manager.addresses.size();
        }
        return size;
    }

    /**
     * 是否存在下一组相连的地址
     */
    public final boolean hasAddresses() {
        MemoryAddressManager manager = this.addressManager;
        boolean hasAddress;
        synchronized (manager) {
            hasAddress = manager.addresses.size() > 0;
        }
        return hasAddress;
    }

    /**
     * If no fallback host is configured for fallbackIndex, the configured backup IP list is
     * returned as is and nothing is persisted. Otherwise the host is resolved by DNS and IPv6
     * results are dropped. Each IPv4 string is packed into an int, and in the release environment
     * private-range addresses are rejected. The configured list is used whenever no address
     * survives. DNS time is reported with status 0 on success, 2 when every address was filtered
     * out and 1 when resolution failed.
     */
    public final List<PAddr> resolveFallbackAddresses() {
        long currentTimeMillis;
        String fallbackHost = HostManager.getInstance().getSetting().getFallbackHost(this.fallbackIndex);
        List<PAddr> fallbackAddress;
        if (TextUtils.isEmpty(fallbackHost)) {
            fallbackAddress = HostManager.getInstance().getSetting().getFallBackIP();
        } else {
            CoreLog.info("LVSController::getFallbackAddress dns:" + fallbackHost);
            currentTimeMillis = System.currentTimeMillis();
            InetAddress[] allByName;
            try {
                allByName = InetAddress.getAllByName(fallbackHost);
            } catch (UnknownHostException e) {
                CoreLog.error(e, "LVSController::getFallbackAddress => exception.");
                allByName = null;
            }
            if (allByName != null && allByName.length != 0) {
                List<PAddr> resolved = new ArrayList<>();
                fallbackAddress = resolved;
                for (InetAddress inetAddress : allByName) {
                    // IPv6 results are skipped because the int packing below only handles dotted
                    // IPv4 text.
                    if (inetAddress instanceof Inet6Address) {
                        CoreLog.infoFormat("LVSController::getFallbackAddress filter ipv6 address:%s", inetAddress.getHostAddress());
                        continue;
                    }
                    PAddr pAddr = new PAddr();
                    String hostAddress = inetAddress.getHostAddress();
                    int ip;
                    // 按小端序把ipv4地址转换为int
                    try {
                        String[] parts = hostAddress.split("\\.");
                        ip = 0;
                        for (int i = 0; i < parts.length; i++) {
                            ip += (Integer.parseInt(parts[i]) & 0xff) << i * 8;
                        }
                    } catch (Exception e) {
                        ip = -1;
                    }
                    // 正式环境过滤内网地址
                    if (ip != -1 && (HostManager.getInstance().getSetting().getType() != EnvType.ENV_RELEASE
                            || !Pattern.compile("((192\\.168|172\\.([1][6-9]|[2]\\d|3[01]))(\\.([2][0-4]\\d|[2][5][0-5]|[01]?\\d?\\d)){2}|^(\\D)*10(\\.([2][0-4]\\d|[2][5][0-5]|[01]?\\d?\\d)){3})")
                            .matcher(inetAddress.getHostAddress()).find())) {
                        // Reached in non-release environments for any parsed address, and in
                        // release only when the private-range pattern finds no match. The port
                        // always comes from the setting, not from DNS.
                        pAddr.ip = ip;
                        pAddr.port = HostManager.getInstance().getSetting().getFallbackPort();
                        resolved.add(pAddr);
                    } else {
                        CoreLog.error(null,
                                new StringBuilder("LVSController::getFallbackAddress => invalid ip = ")
                                        .append(inetAddress.getHostAddress()).toString());
                    }
                }
                // The reported time runs from the start of DNS resolution, so it includes the
                // lookup and the filtering loop.
                if (resolved.isEmpty()) {
                    CoreLog.error(null,
                            new StringBuilder("LVSController::getFallbackAddress => no valid ip . list.size = ")
                                    .append(allByName.length).toString());
                    LvsStatics.reportFallback(System.currentTimeMillis() - currentTimeMillis, (short) 2);
                } else {
                    LvsStatics.reportFallback(System.currentTimeMillis() - currentTimeMillis, (short) 0);
                }
                // Even when DNS answered, an empty filtered list is replaced by the configured
                // backup IPs, so the caller can still get candidates.
                if (resolved.isEmpty()) {
                    fallbackAddress = HostManager.getInstance().getSetting().getFallBackIP();
                }
            } else {
                CoreLog.error(null, "LVSController::getFallbackAddress => host error.");
                LvsStatics.reportFallback(System.currentTimeMillis() - currentTimeMillis, (short) 1);
                fallbackAddress = HostManager.getInstance().getSetting().getFallBackIP();
            }
        }
        LvsProcessor lvsProcessor = this.lvsProcessor;
        IPStore store = lvsProcessor.ipStore;
        // Persisting needs a non-empty list, a configured host and a store. A configured-IP list
        // returned because no host is set is therefore never written to local config.
        if (!(CollectionUtils.isEmpty(fallbackAddress) || TextUtils.isEmpty(fallbackHost) || store == null)) {
            // Stays empty when no address is valid or building the JSON throws, and the empty
            // value is still saved, replacing any earlier cache under that key.
            String fallbackJson = "";
            ArrayList<Address> validAddresses = new ArrayList<>();
            for (PAddr pAddr : fallbackAddress) {
                Address addr = Address.of(pAddr.ip, pAddr.port, pAddr.host, pAddr.status);
                if (addr.isValid()) {
                    validAddresses.add(addr);
                }
            }
            if (!validAddresses.isEmpty()) {
                try {
                    JSONObject bestGuess = new JSONObject();
                    JSONArray dataArray = new JSONArray();
                    for (Address address : validAddresses) {
                        JSONObject addressJson = new JSONObject();
                        address.toJson(addressJson);
                        dataArray.put(addressJson);
                    }
                    // Saved shape is {"data":[...]}, which loadCachedAddresses reads back through
                    // the same field name and Address.fromJson.
                    bestGuess.put("data", dataArray);
                    fallbackJson = bestGuess.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The key is per host, so loadCachedAddresses finds this entry only while the same
            // host is configured for the store's fallbackIndex.
            ServiceManager.getLocalConfig().put(store.getFallbackKey(fallbackHost), fallbackJson);
            // The list goes into HostManager only when the resolved host equals the one configured
            // for the store's own fallbackIndex.
            if (TextUtils.equals(fallbackHost, HostManager.getInstance().getSetting().getFallbackHost(lvsProcessor.ipStore.fallbackIndex))) {
                HostManager.getInstance().getSetting().updateFallbackIP(fallbackAddress);
            }
        }
        return fallbackAddress;
    }

    /**
     * 本地存在未过期备份地址
     */
    public final boolean loadCachedAddresses() {
        // Returns true only when the saved LVS result is unexpired, stored in version 2 format and
        // non-empty after invalid entries are dropped, and its first address after sorting has a
        // rank above 0; that list then becomes the in-memory list. First, whatever the result, it
        // reloads any saved backup addresses for the store's fallback host into HostManager.
        List<PAddr> list;
        List<Address> cachedAddresses = null;
        boolean usable = false;
        IPStore store = this.lvsProcessor.ipStore;
        List<Address> jsonAddress = null;
        if (store != null) {
            String fallbackHost = HostManager.getInstance().getSetting().getFallbackHost(store.fallbackIndex);
            if (!TextUtils.isEmpty(fallbackHost)) {
                // The "{}" default has no "data" array, so with nothing saved jsonAddress stays
                // null and HostManager is left unchanged; a parse error also leaves it null.
                String cached = ServiceManager.getLocalConfig().getString(store.getFallbackKey(fallbackHost), "{}");
                try {
                    JSONObject jsonObject = new JSONObject(cached);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        jsonAddress = new ArrayList<>();
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            Address address = Address.empty();
                            address.fromJson(item);
                            if (address.isValid()) {
                                jsonAddress.add(address);
                            }
                        }
                    }
                } catch (Exception e) {
                    CoreLog.error(e, "IPStore::getJsonAddress:: lvs exception");
                    jsonAddress = null;
                }
            }
        }
        if (CollectionUtils.isEmpty(jsonAddress)) {
            list = null;
        } else {
            // Converted back to PAddr for HostManager's fallback list, with the IPv6 string
            // carried in host.
            list = new ArrayList<>();
            for (Address address : jsonAddress) {
                PAddr pAddr = new PAddr();
                pAddr.ip = address.ip;
                pAddr.port = address.port;
                pAddr.host = address.ipv6Address;
                pAddr.status = address.status;
                list.add(pAddr);
            }
        }
        if (!CollectionUtils.isEmpty(list)) {
            HostManager.getInstance().getSetting().updateFallbackIP(list);
        }
        LvsProcessor processor = this.lvsProcessor;
        LvsAddress lvsAddress = null;
        IPStore processorStore = processor.ipStore;
        // A missing or expired store skips the LVS cache entirely, leaving lvsAddress null and the
        // method returning false.
        if (processorStore != null && !processorStore.isExpired()) {
            EnvType type = HostManager.getInstance().getSetting().getType();
            String cached = ServiceManager.getLocalConfig().getString(processorStore.getLvsKey(type), "{}");
            try {
                JSONObject jsonObject = new JSONObject(cached);
                ArrayList<Address> addresses = new ArrayList<>();
                // optInt yields 0 for a missing key, so an entry without a version field is
                // skipped like any other non-2 version.
                if (jsonObject.optInt("version") != 2) {
                    CoreLog.info("IPStore::getJsonAddress:: lvs not in version 2");
                } else {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            Address address = Address.empty();
                            address.fromJson(item);
                            if (address.isValid()) {
                                addresses.add(address);
                            }
                        }
                        // An empty data array still builds an LvsAddress; maxRank is restored from
                        // it but the method returns false.
                        lvsAddress = new LvsAddress();
                        lvsAddress.addresses = addresses;
                        lvsAddress.maxRank = jsonObject.optInt("lvs_max_rank");
                    }
                }
            } catch (Exception e) {
                CoreLog.error(e, "IPStore::getJsonAddress:: lvs exception");
            }
        }
        if (lvsAddress != null) {
            // The processor's maxRank is taken from the saved entry even when the list then proves
            // unusable and false is returned.
            processor.maxRank = lvsAddress.maxRank;
            if (processor.isEmpty(lvsAddress.addresses)) {
                usable = true;
            } else {
                processor.sort(lvsAddress.addresses);
                // If the first address after sorting has rank 0 or less, the cached list is not
                // installed and false is returned.
                if (lvsAddress.addresses.get(0).rank > 0) {
                    usable = true;
                }
            }
            cachedAddresses = lvsAddress.addresses;
            if (usable && !CollectionUtils.isEmpty(cachedAddresses)) {
                setAddresses(cachedAddresses);
                return true;
            }
        }
        return false;
    }

    /**
     * rpc链接lvs获取服务器返回ip地址列表
     */
    public final void requestAddresses(Object token, Callback callback) {
        // Only a caller that finds the queue empty schedules the IO task, and every caller,
        // including that one, is queued. The add below still runs under this lock, so the task's
        // drain cannot happen before it; callers arriving after the drain start a new lookup. All
        // callbacks of one lookup get the same list instance, or null.
        synchronized (RemoteReq.class) {
            if (this.pendingRequests.isEmpty()) {
                CoreLog.info("IPSelector::loadRemoteAddressCandidates:: lvs req is empty");
                ServiceManager.getScheduler().runOnIOThread(new TraceRunnable(new Runnable() {
                    @Override
                    public final void run() {
                        LVSController controller = IPSelector.this.lvsController;
                        List list = null;
                        // Stays null unless LVS returned nothing; in that case
                        // resolveFallbackAddresses fills it synchronously.
                        List<PAddr> fallbackList = null;
                        // Without network, or with LVS disabled, the remote step and its
                        // statistics are skipped; list stays null and the task goes straight to
                        // backup addresses.
                        if (ServiceManager.getEnvironment().hasNetwork() && HostManager.getInstance().getSetting().isOpenLVS()) {
                            // A new LvsStatics for each attempt; the TCP path, the HTTP path and
                            // the reporting below all write to or read this controller field.
                            controller.statics = new LvsStatics();
                            controller.statics.startTime = System.currentTimeMillis();
                            controller.statics.startThreadTime = ServiceManager.getEnvironment().currentThreadTimeMillis();
                            controller.statics.net = ServiceManager.getEnvironment().detectNetwork();
                            String dns = HostManager.getInstance().getSetting().getDNS();
                            CoreLog.info("LVSController::getAddressByTCP dns:" + dns);
                            String hostAddress;
                            if (!TextUtils.isEmpty(dns)) {
                                InetAddress[] allByName;
                                try {
                                    allByName = InetAddress.getAllByName(dns);
                                } catch (UnknownHostException e) {
                                    CoreLog.error(e, "LVSController::getLVSAddressSafe => exception.");
                                    allByName = null;
                                }
                                if (allByName != null && allByName.length != 0) {
                                    // 随机选取一个地址，选中ipv6时优先换成ipv4
                                    int index = (int) (Math.random() * 100.0) % allByName.length;
                                    if (index >= allByName.length) {
                                        index = 0;
                                    }
                                    // If no IPv4 entry exists, the IPv6 pick is kept.
                                    if (allByName[index] instanceof Inet6Address) {
                                        for (int j = 0; j < allByName.length; j++) {
                                            if (allByName[j] instanceof Inet4Address) {
                                                index = j;
                                                break;
                                            }
                                        }
                                    }
                                    hostAddress = allByName[index].getHostAddress();
                                } else {
                                    hostAddress = null;
                                }
                            } else {
                                hostAddress = "";
                            }
                            // A DNS failure (null) and an unset DNS name both fall back to the
                            // host saved under ELEPHANT_SDK_LVS_KEY, and each successful
                            // resolution refreshes that key.
                            if (TextUtils.isEmpty(hostAddress)) {
                                CoreLog.warn("LVSController::getAddressByTCP dns parse fail");
                                hostAddress = ServiceManager.getLocalConfig().getString(ELEPHANT_SDK_LVS_KEY, "");
                            } else {
                                if (hostAddress != null) {
                                    ServiceManager.getLocalConfig().put(ELEPHANT_SDK_LVS_KEY, hostAddress);
                                }
                            }
                            if (TextUtils.isEmpty(hostAddress)) {
                                CoreLog.error(null, "LVSController::getAddressByTCP not found ip");
                                list = null;
                            } else {
                                // statics.ip and port are set before connecting, so the report
                                // names the target even when the connect fails.
                                short dnsPort = HostManager.getInstance().getSetting().getDNSPort();
                                LvsStatics statics = controller.statics;
                                statics.ip = hostAddress;
                                statics.port = dnsPort;
                                CoreLog.infoFormat("LVSController::getAddressByTCP finish dns, ip=%s,port=%s", hostAddress,
                                        dnsPort);
                                Socket socket = null;
                                try {
                                    if (TextUtils.isEmpty(hostAddress)) {
                                        statics.tcpResult = -4;
                                        statics.result = -1;
                                        list = null;
                                    } else {
                                        socket = new Socket();
                                        // Connect and read are each bounded to 5000 ms; a timeout
                                        // throws and lands in the catch below with tcpResult -3.
                                        socket.connect(new InetSocketAddress(hostAddress, dnsPort), 5000);
                                        socket.setSoTimeout(5000);
                                        PLvsReq req = new PLvsReq();
                                        short appId = AccountManager.getInstance().appId;
                                        req.header.appId = appId;
                                        // Asks for 6 servers; the HTTP request below sends the
                                        // same count as cnt.
                                        req.count = 6;
                                        req.deviceType = ServiceManager.getEnvironment().getServerDeviceType();
                                        req.uid = AccountManager.getInstance().uid;
                                        req.isp = ServiceManager.getEnvironment().getIspReal();
                                        req.extra = "";
                                        req.version = 1;
                                        req.osType = ServiceManager.getEnvironment().getServerOSType();
                                        req.osVersion = ServiceManager.getEnvironment().getReleaseVersion();
                                        req.deviceModel = ServiceManager.getEnvironment().getDeviceModel();
                                        req.supportCr = controller.crSupport == 1;
                                        req.region = EnvContext.instance.getRegion();
                                        byte[] data = req.marshall();
                                        byte[] buffer = new byte[1024];
                                        CoreLog.infoFormat("LVSController::doTCP send lvs proto, ip=%s,port=%s", hostAddress,
                                                dnsPort);
                                        OutputStream outputStream = socket.getOutputStream();
                                        outputStream.write(data, 0, data.length);
                                        outputStream.flush();
                                        // One read into a 1024-byte buffer; the response is
                                        // unmarshalled from whatever that read delivered.
                                        socket.getInputStream().read(buffer);
                                        CoreLog.infoFormat("LVSController::doTCP recv lvs proto, ip=%s,port=%s", hostAddress,
                                                dnsPort);
                                        PLvsRes res = new PLvsRes();
                                        res.unmarshall(buffer);
                                        socket.close();
                                        int resCode = res.resultCode;
                                        // resultCode 0 with an empty list is still recorded as a
                                        // failure (result -1, tcpResult -4). A nonzero code
                                        // records tcpResult -2 with the code as msg.
                                        if (resCode == 0) {
                                            // The list read follows the supportCr flag sent in the
                                            // request, which is true when controller.crSupport is
                                            // 1.
                                            if (req.supportCr) {
                                                list = res.reachableAddresses;
                                            } else {
                                                list = res.addresses;
                                            }
                                            if (CollectionUtils.isEmpty(list)) {
                                                statics.result = -1;
                                                statics.tcpResult = -4;
                                                statics.msg = "server return empty list";
                                            } else {
                                                statics.result = 0;
                                                statics.tcpResult = 0;
                                            }
                                        } else {
                                            statics.result = -1;
                                            statics.tcpResult = -2;
                                            statics.msg = String.valueOf(resCode);
                                            list = null;
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any I/O or parse error sets result -1 and tcpResult -3 and
                                    // closes the socket; on success the socket is closed only
                                    // after unmarshalling.
                                    statics.result = -1;
                                    statics.tcpResult = -3;
                                    statics.msg = e.getMessage();
                                    if (socket != null) {
                                        try {
                                            socket.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    CoreLog.error(e, "LVSController::doTCP:: exception.");
                                    list = null;
                                }
                                // Turns an empty list into null, so the HTTP step below is
                                // triggered by a single null check.
                                if (list == null || list.isEmpty()) {
                                    list = null;
                                }
                            }
                            // HTTP is tried when TCP gave nothing, including when no host IP was
                            // found; the same device fields go as request params.
                            if (list == null) {
                                System.currentTimeMillis();
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("u", AccountManager.getInstance().uid);
                                params.put("ai", AccountManager.getInstance().appId);
                                params.put("dt", ServiceManager.getEnvironment().getServerDeviceType());
                                params.put("pv", ServiceManager.getEnvironment().getIspReal());
                                params.put("cnt", 6);
                                params.put("os", ServiceManager.getEnvironment().getServerOSType());
                                params.put("os_version", ServiceManager.getEnvironment().getReleaseVersion());
                                params.put("device_model", ServiceManager.getEnvironment().getDeviceModel());
                                params.put("supportCr", controller.crSupport == 1);
                                short appId = AccountManager.getInstance().appId;
                                String url;
                                // App ids 7 and 21 use the second HTTP host; all others use
                                // getHttpHost(false).
                                if (appId != 7 && appId != 21) {
                                    url = HostManager.getInstance().getSetting().getHttpHost(false) + "/dxlvs/open/v1/lgservers";
                                } else {
                                    url = HostManager.getInstance().getSetting().getHttpHost2() + "/dxlvs/open/v1/lgservers";
                                }
                                CoreLog.info("LVSController::getAddressByHTTP dns:" + url);
                                // The list is read from the callback right after executeRequest
                                // returns, so it is whatever the callback has stored by then.
                                LVSController.LvsHttpCallback httpCallback = controller.new LvsHttpCallback();
                                HttpJsonRequest request = new HttpJsonRequest(url);
                                request.params = params;
                                request.callback = httpCallback;
                                request.method = "POST";
                                request.putParam("region", EnvContext.instance.getRegion());
                                ServiceManager.getNetwork().executeRequest(request);
                                list = httpCallback.result;
                            }
                            // Reported once for each attempt that ran, with wall time as time and,
                            // when positive, the thread-time difference as socket_time.
                            LvsStatics statics = controller.statics;
                            statics.endTime = System.currentTimeMillis();
                            statics.endThreadTime = ServiceManager.getEnvironment().currentThreadTimeMillis();
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("result", statics.result);
                            map.put("tcp_result", statics.tcpResult);
                            if (!TextUtils.isEmpty(statics.msg)) {
                                map.put("msg", statics.msg);
                            }
                            // http_result is included only when the TCP step did not succeed,
                            // which is the only case where HTTP was tried.
                            if (statics.tcpResult != 0) {
                                map.put("http_result", statics.httpResult);
                            }
                            if (!TextUtils.isEmpty(statics.path)) {
                                map.put("path", statics.path);
                            }
                            map.put("time", statics.endTime - statics.startTime);
                            long socketTime = statics.endThreadTime - statics.startThreadTime;
                            if (socketTime > 0L) {
                                map.put("socket_time", socketTime);
                            }
                            map.put("net", statics.net);
                            if (!TextUtils.isEmpty(null)) {
                                map.put("detect", null);
                            }
                            if (!TextUtils.isEmpty(statics.ip)) {
                                map.put("ip", statics.ip);
                            }
                            map.put("port", statics.port);
                            map.put("appstate", EnvContext.instance.appState);
                            map.put("apn", ServiceManager.getEnvironment().getAPNName(false));
                            // status is 1 when NetworkAnalyse reports the network unavailable,
                            // otherwise 0.
                            map.put("status", !NetworkAnalyse.NetworkAnalyseHolder.instance.isNetworkAvailable() ? 1 : 0);
                            // 连续失败超过3次时改为上报重复错误事件
                            boolean repeatReported;
                            // repeatErrorCount is static, so consecutive failures are counted
                            // across all selectors and any success resets it. Example: failures
                            // one to three send lvs; the fourth and later send only
                            // lvs_repeat_error.
                            try {
                                if (map.get("result") != null) {
                                    if (((Integer) map.get("result")).intValue() == 0) {
                                        LvsStatics.repeatErrorCount = 0;
                                        repeatReported = false;
                                    } else {
                                        LvsStatics.repeatErrorCount++;
                                        if (LvsStatics.repeatErrorCount > 3) {
                                            ServiceManager.getStatistics().reportEvent("lvs_repeat_error", map);
                                            repeatReported = true;
                                        } else {
                                            repeatReported = false;
                                        }
                                    }
                                } else {
                                    repeatReported = false;
                                }
                            } catch (Throwable e) {
                                CoreLog.exception(e);
                                repeatReported = false;
                            }
                            // Exactly one event is sent per attempt: lvs, unless the repeat event
                            // was already sent. This includes the case where reading the result
                            // threw.
                            if (!repeatReported) {
                                ServiceManager.getStatistics().reportEvent("lvs", map);
                            }
                        }
                        // With no LVS list, backups are resolved inline and fallback is set. With
                        // a list, fallback is cleared and backups are resolved in a separate IO
                        // task whose return value is unused, so only their cache and HostManager
                        // copy are refreshed.
                        if (list == null || list.isEmpty()) {
                            CoreLog.info("IPSelector::loadRemoteAddressCandidates:: lvs lvsIPList is empty");
                            fallbackList = IPSelector.this.resolveFallbackAddresses();
                            IPSelector.this.fallback = true;
                        } else {
                            IPSelector.this.fallback = false;
                            CoreLog.debug("IPSelector::loadRemoteAddressCandidates => get Server ip");
                            ServiceManager.getScheduler().runOnIOThread(new TraceRunnable(new Runnable() {
                                @Override
                                public final void run() {
                                    IPSelector.this.resolveFallbackAddresses();
                                }
                            }));
                        }
                        LvsProcessor lvsProcessor = IPSelector.this.lvsProcessor;
                        ArrayList<Address> addresses = new ArrayList<>();
                        boolean fromLvs = false;
                        if (!lvsProcessor.isEmpty(list)) {
                            ArrayList<Address> lvsAddresses = new ArrayList<>();
                            int size = list.size();
                            // LVS entries get descending ranks that start at min(8, size + 2) and
                            // never go below 3. Example: size 3 gives 5, 4, 3; size 10 gives 8, 7,
                            // 6, 5, 4, then 3 for the remaining five. The starting value is kept
                            // as the processor's maxRank.
                            int min = Math.min(8, size - 1 + 3);
                            lvsProcessor.maxRank = min;
                            int rank = min;
                            for (int index = 0; index < size; index++) {
                                PAddr pAddr = (PAddr) list.get(index);
                                Address addr = Address.of(pAddr.ip, pAddr.port, pAddr.host, pAddr.status);
                                // Ranks are assigned by position before the validity check, so an
                                // invalid entry that is dropped still uses up a rank step.
                                if (3 >= rank) {
                                    addr.rank = 3;
                                } else {
                                    addr.rank = rank;
                                    rank--;
                                }
                                if (addr.isValid()) {
                                    lvsAddresses.add(addr);
                                }
                            }
                            addresses.addAll(lvsAddresses);
                            fromLvs = true;
                        }
                        if (!lvsProcessor.isEmpty(fallbackList)) {
                            ArrayList<Address> fallbackAddresses = new ArrayList<>();
                            int fallbackSize = fallbackList.size();
                            for (int index = 0; index < fallbackSize; index++) {
                                PAddr pAddr = fallbackList.get(index);
                                Address addr = Address.of(pAddr.ip, pAddr.port, pAddr.host, pAddr.status);
                                // Backups start at rank 0 and are flagged fallback, so
                                // saveAddressCandidates only counts them unusable once they reach
                                // -3.
                                addr.rank = 0;
                                addr.fallback = true;
                                if (addr.isValid()) {
                                    fallbackAddresses.add(addr);
                                }
                            }
                            if (!lvsProcessor.isEmpty(fallbackAddresses)) {
                                addresses.addAll(fallbackAddresses);
                            }
                        }
                        // LVS and backup entries are sorted together in one list, and only a list
                        // that contains LVS results is saved to the store.
                        if (lvsProcessor.isEmpty(addresses)) {
                            CoreLog.info("LvsProcessor::getIp:: lvs addresses is empty or null");
                            addresses = null;
                        } else {
                            lvsProcessor.sort(addresses);
                            if (fromLvs) {
                                IPStore store = lvsProcessor.ipStore;
                                if (store != null) {
                                    store.save(true, lvsProcessor.maxRank, addresses);
                                }
                            }
                        }
                        // A null result leaves the previous in-memory list unchanged, but the
                        // callbacks are still given null.
                        if (addresses != null) {
                            IPSelector.this.setAddresses(addresses);
                        }
                        // The queue is copied and cleared under the lock, and the callbacks run
                        // outside it. A callback may therefore call requestAddresses again without
                        // blocking, which starts a new lookup.
                        ArrayList<RemoteReq> requests = new ArrayList<>();
                        synchronized (RemoteReq.class) {
                            requests.addAll(IPSelector.this.pendingRequests);
                            IPSelector.this.pendingRequests.clear();
                        }
                        for (RemoteReq remoteReq : requests) {
                            remoteReq.callback.onIPResult(remoteReq.token, addresses);
                        }
                    }
                }));
            }
            this.pendingRequests.add(new RemoteReq(token, callback));
        }
    }

    /**
     * 提升内存中各地址的评分
     */
    public final void reportAddresses() {
        // Every address gets increaseRank while the manager lock is held, so the list cannot be
        // replaced mid-loop.
        MemoryAddressManager memoryAddressManager = this.addressManager;
        synchronized (memoryAddressManager) {
            int size = memoryAddressManager.addresses.size();
            for (int i = 0; i < size; i++) {
                Address addr = (Address) memoryAddressManager.addresses.get(i);
                this.lvsProcessor.increaseRank(addr);
            }
        }
    }

    /**
     * 保存ip评分
     */
    public final void saveAddressCandidates() {
        MemoryAddressManager memoryAddressManager = this.addressManager;
        synchronized (memoryAddressManager) {
            int size = memoryAddressManager.addresses.size();
            // If every address is unusable, or the list is empty, the list is cleared and
            // hasAddresses then returns false. Example: an LVS entry at rank 0 plus a backup at
            // rank -2 gives 1 unusable of 2, so both are kept.
            int unusableCount = 0;
            for (int index = size - 1; index >= 0; index--) {
                Address addr = (Address) memoryAddressManager.addresses.get(index);
                // 备份地址评分不高于-3、其他地址评分不高于0时视为不可用
                if (addr.fallback ? addr.rank <= -3 : addr.rank <= 0) {
                    unusableCount++;
                }
            }
            if (unusableCount >= memoryAddressManager.addresses.size()) {
                memoryAddressManager.addresses.clear();
            }
        }
        // Saving is skipped in fallback mode, so a backup-only list never replaces the stored LVS
        // ranks.
        List<Address> copyAddresses = MemoryAddressManager.copyAddresses(this.addressManager);
        if (!this.fallback) {
            LvsProcessor lvsProcessor = this.lvsProcessor;
            IPStore store = lvsProcessor.ipStore;
            if (store != null) {
                store.save(false, lvsProcessor.maxRank, copyAddresses);
            }
        }
        CoreLog.info("IPSelector::saveAddressCandidates:: lvs current list: " + copyAddresses + ",fallback:" + this.fallback);
        // A second snapshot is sorted and written back, so the in-memory order follows the current
        // ranks.
        List<Address> sortedAddresses = MemoryAddressManager.copyAddresses(this.addressManager);
        if (!CollectionUtils.isEmpty(sortedAddresses)) {
            this.lvsProcessor.sort(sortedAddresses);
        }
        setAddresses(sortedAddresses);
    }

    /**
     * 替换内存中的地址列表
     */
    public final void setAddresses(List<Address> list) {
        // Clear and addAll happen under one lock, so readers never see a half-filled list; only
        // the caller's elements are kept, not the list object.
        MemoryAddressManager memoryAddressManager = this.addressManager;
        synchronized (memoryAddressManager) {
            memoryAddressManager.addresses.clear();
            memoryAddressManager.addresses.addAll(list);
        }
    }

    /**
     * 更新ip颗粒度状态
     */
    public final boolean updateAddress(Address address, boolean increase, boolean force) {
        // Matches by equals, searching from the end. Returns true whenever a match is found, even
        // if the decrease was skipped, and false for null or an address no longer in the list.
        MemoryAddressManager memoryAddressManager = this.addressManager;
        synchronized (memoryAddressManager) {
            if (address != null) {
                for (int i = memoryAddressManager.addresses.size() - 1; i >= 0; i--) {
                    Address candidate = (Address) memoryAddressManager.addresses.get(i);
                    if (candidate.equals(address)) {
                        if (increase) {
                            this.lvsProcessor.increaseRank(candidate);
                        } else if (!force && candidate.lastDecreaseTime > 0L
                                && System.currentTimeMillis() - candidate.lastDecreaseTime < 10000L) {
                            // 10秒内不重复降低评分
                            CoreLog.info("IPSelector::decreaseRank:: lvs rank failed");
                        } else {
                            // The timestamp is set on every decrease, so a forced one also
                            // restarts the 10-second window for later unforced calls.
                            candidate.lastDecreaseTime = System.currentTimeMillis();
                            candidate.rank--;
                        }
                        CoreLog.debug("IPSelector::updateAddress, addr:" + candidate + "," + increase);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取内存中ip列表
     */
    public final List<Address> getAddresses() {
        // A snapshot list: adding or removing leaves the live list alone, but the Address objects
        // inside are the shared ones.
        return MemoryAddressManager.copyAddresses(this.addressManager);
    }

    /**
     * 获取地址首选的ip字符串，设备支持ipv6时优先使用ipv6
     */
    public static String getPreferredHost(Address address) {
        // Null yields an empty string.
        if (address == null) {
            return "";
        }
        // IPv6 is chosen only when the address carries an IPv6 string and the device has an IPv6
        // address; otherwise ipAddress is returned.
        return (TextUtils.isEmpty(address.ipv6Address) || !ServiceManager.getEnvironment().isExistIpv6Address()) ? address.ipAddress : address.ipv6Address;
    }

    /**
     * 是否为ipv6
     */
    public static boolean isIpv6Preferred(Address address) {
        if (address == null) {
            return false;
        }
        // Same two conditions as getPreferredHost, so the two always agree on which address family
        // is used.
        if (!TextUtils.isEmpty(address.ipv6Address) && ServiceManager.getEnvironment().isExistIpv6Address()) {
            return true;
        }
        return false;
    }

    /**
     * lvs评估结果存储在内存中
     */
    public static class MemoryAddressManager {
        /**
         * Raw list of Address; every access to it in IPSelector synchronizes on this manager
         * instance.
         */
        public ArrayList addresses = new ArrayList();

        /**
         * Copies under the manager lock; the new list holds the same Address objects.
         */
        public static List<Address> copyAddresses(MemoryAddressManager memoryAddressManager) {
            ArrayList snapshot;
            synchronized (memoryAddressManager) {
                snapshot = new ArrayList(memoryAddressManager.addresses);
            }
            return snapshot;
        }
    }

    /**
     * Pairs a caller's token with its callback so the token is handed back unchanged in
     * onIPResult.
     */
    public static class RemoteReq {
        public final Callback callback;
        public final Object token;

        public RemoteReq(Object token, Callback callback) {
            this.token = token;
            this.callback = callback;
        }
    }
}
