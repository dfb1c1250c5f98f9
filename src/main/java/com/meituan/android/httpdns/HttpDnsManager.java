/*
 * Resolves a hostname to addresses, using HTTP DNS results when the feature is enabled and allowed
 * for that host, and system resolution otherwise or when HTTP DNS yields nothing. lookupAllByName
 * fills a DnsEvent with network and config context, then picks a path from the config, the IP
 * stack type, the adopter rule and the suffix white and black lists. On the HTTP DNS path it
 * builds addresses from the optimized IPs or the raw IPv6/IPv4 lists and merges in the record's
 * local DNS cache. The event is reported on success, and through finally blocks on system
 * resolution. Builder fills in defaults for each collaborator, sets the global context and starts
 * the network receiver before constructing the manager.
 */
package com.meituan.android.httpdns;

import android.content.Context;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Dns入口管理类,外部使用该类来查询域名和主机名一一对应的ip
 */
  public class HttpDnsManager extends BaseDns {

    /**
     * 获取一个域名的ip列表，满足条件时优先使用httpDns的解析结果，否则或失败时使用localDns解析。
     */
    @Override
    public final List<InetAddress> lookupAllByName(String hostname) throws UnknownHostException {
        // The event is filled before the hostname check, but an empty hostname throws before any
        // reportEvent call, so such events are never reported.
        DnsEvent dnsEvent = new DnsEvent();
        dnsEvent.hostname = hostname;
        dnsEvent.netType = httpNameService.netType;
        dnsEvent.ipStackType = HttpNameServiceBase.ipStackType;
        // The config counts as updated once any update time above zero has been recorded.
        dnsEvent.configUpdated = HttpDnsBaseConfig.getInstance().lastUpdateTime > 0;
        dnsEvent.ipv6Priority = HttpDnsBaseConfig.getInstance().config.ipv6Priority;
        if (TextUtils.isEmpty(hostname)) {
            throw new UnknownHostException("hostname == null");
        }
        long startLookupTime = System.currentTimeMillis();
        boolean httpDnsEnable = HttpDnsBaseConfig.getInstance().config.enable;
        Objects.requireNonNull(httpNameService);
        // Stack type 1 disables the HTTP DNS path entirely, and failReason becomes "ipv6Only".
        boolean onlyIpv6 = HttpNameServiceBase.ipStackType == 1;
        boolean isMatchRule = dnsAdopter.useHttpDns(hostname);
        boolean inHostWhiteList;
        HttpDnsBaseConfig whiteListConfig = HttpDnsBaseConfig.getInstance();
        // White and black lists are read while holding the config singleton's monitor, so they are
        // read consistently against other code that locks the same instance.
        synchronized (whiteListConfig) {
            // Matching is by suffix, so a list entry can cover every subdomain that ends with it.
            inHostWhiteList = Utils.endsWithAny(hostname, whiteListConfig.config.whiteList);
        }
        boolean inHostBlackList;
        HttpDnsBaseConfig blackListConfig = HttpDnsBaseConfig.getInstance();
        synchronized (blackListConfig) {
            inHostBlackList = Utils.endsWithAny(hostname, blackListConfig.config.blackList);
        }
        // All five conditions must hold; the else branch records the first failing one as
        // failReason, in this same order.
        if (httpDnsEnable && !onlyIpv6 && isMatchRule && inHostWhiteList && !inHostBlackList) {
            // The lookup receives the event, so it can set fields such as failReason that are
            // checked later on the fallback path.
            DnsResult dnsResult = httpNameService.lookup(hostname, dnsEvent);
            DnsRecord dnsRecord = dnsResult.getDnsRecord();
            String statusReason = HttpNameServiceBase.errorMessage;
            // Code 1 marks a cached HTTP DNS answer and 2 a fresh one; any other code leaves the
            // status unset here, to be set by the fallback.
            switch (dnsResult.getResultCode()) {
                case 1:
                    dnsEvent.statusCode = 1;
                    dnsEvent.dnsStatus = DnsEvent.DNS_STATUS.HTTPDNS_CACHE;
                    break;
                case 2:
                    dnsEvent.statusCode = 2;
                    dnsEvent.dnsStatus = DnsEvent.DNS_STATUS.HTTPDNS;
                    break;
            }
            if (dnsRecord != null) {
                List<InetAddress> optimizeAddrs = null;
                int ipPriority;
                if (httpNameService != null) {
                    ipPriority = HttpNameServiceBase.ipStackType;
                    IPOptimize ipOptimize = httpNameService.ipOptimize;
                    Objects.requireNonNull(ipOptimize);
                    HttpDnsBaseConfig.ConfigBean configBean = HttpDnsBaseConfig.getInstance().config;
                    // Optimized IPs are used only when optimization is enabled and the record
                    // holds a non-empty merged list.
                    if (configBean != null && configBean.optimizeEnable) {
                        List<DnsRecord.IpInfo> optimizeMergeIpList = dnsRecord.getOptimizeMergeIpList();
                        if (optimizeMergeIpList != null && optimizeMergeIpList.size() != 0) {
                            optimizeAddrs = new ArrayList<>();
                            for (DnsRecord.IpInfo ipInfo : optimizeMergeIpList) {
                                // Entries with no IP, or marked unavailable, are dropped.
                                if (ipInfo != null && !TextUtils.isEmpty(ipInfo.ip) && ipInfo.available) {
                                    // 跳过与当前ip栈类型不匹配的地址
                                    if (ipInfo.ipv4 && ipPriority == 1 || !ipInfo.ipv4 && ipPriority == 0) {
                                        continue;
                                    }
                                    optimizeAddrs.add(createInetAddress(dnsRecord.getDomain(), ipInfo.ip, ipInfo.ipv4));
                                }
                            }
                            // Logs how many optimized IPs survived filtering and how long ago the
                            // host was last probed.
                            ipOptimize.log(dnsRecord.getDomain() + " 正在使用ip上次优选后的ip，数量:" + optimizeAddrs.size() + " 当前距离上次探测时间ms：" + (System.currentTimeMillis() - dnsRecord.getOptimizeHostTime()));
                        }
                    }
                } else {
                    ipPriority = 0;
                }
                List<InetAddress> inetAddrs;
                // If filtering leaves no optimized address, the raw record lists are used instead.
                if (optimizeAddrs != null && optimizeAddrs.size() > 0) {
                    dnsEvent.optimized = true;
                    inetAddrs = mergeLocalDnsCache(optimizeAddrs, dnsRecord.getLocalDnsCacheList(), dnsEvent);
                } else {
                    List<InetAddress> addressList = new ArrayList<>();
                    List<String> ipv4List = dnsRecord.getIpv4();
                    List<String> ipv6List = dnsRecord.getIpv6();
                    // IPv6 addresses are added before IPv4, so the order favors IPv6 when both are
                    // allowed. Stack type 0 keeps only IPv4 and 1 keeps only IPv6; for example,
                    // type 2 with one IPv6 and one IPv4 address yields [v6, v4].
                    if (ipv6List != null && ipv6List.size() > 0 && ipPriority != 0) {
                        for (String ip : ipv6List) {
                            InetAddress inetAddress = createInetAddress(dnsRecord.getDomain(), ip, false);
                            // Null results from createInetAddress are skipped, so a malformed IP
                            // does not break the list.
                            if (inetAddress != null) addressList.add(inetAddress);
                        }
                    }
                    if (ipv4List != null && ipv4List.size() > 0 && ipPriority != 1) {
                        for (String ip : ipv4List) {
                            InetAddress inetAddress = createInetAddress(dnsRecord.getDomain(), ip, true);
                            if (inetAddress != null) addressList.add(inetAddress);
                        }
                    }
                    // Both branches merge the record's local DNS cache list into the HTTP DNS
                    // addresses before the emptiness check.
                    inetAddrs = mergeLocalDnsCache(addressList, dnsRecord.getLocalDnsCacheList(), dnsEvent);
                }
                // The HTTP DNS path returns only when the merged list is non-empty; otherwise
                // control falls through to system resolution.
                if (inetAddrs != null && !inetAddrs.isEmpty()) {
                    dnsEvent.addresses = inetAddrs;
                    dnsEvent.costTime = System.currentTimeMillis() - startLookupTime;
                    logger.log("[httpdns]从httpDns服务得到" + hostname + "解析结果:" + dnsEvent.formatAddresses(inetAddrs) + " 耗时:" + (System.currentTimeMillis() - startLookupTime) + "ms");
                    reportEvent(dnsEvent);
                    return inetAddrs;
                } else {
                    // An empty result evicts the hostname from the shared host map so that a later
                    // lookup does not reuse this record.
                    HostsCache hostsCache = httpNameService.hostsCache;
                    if (hostsCache != null) {
                        synchronized (hostsCache) {
                            if (HostsCache.hostMap.containsKey(hostname)) {
                                HostsCache.hostMap.remove(hostname);
                            }
                        }
                    }
                }
            }

            // The adopter is told of the failure only when no record came back at all; an empty
            // record just falls back.
            if (dnsRecord == null) dnsAdopter.httpDnsFail(hostname, 1);

            //从本地系统dns获取ip
            try {
                Objects.requireNonNull(systemNameService);
                // InetAddress.getAllByName throws UnknownHostException if system resolution fails;
                // the finally block still reports the event.
                List<InetAddress> inetAddrs = Arrays.asList(InetAddress.getAllByName(hostname));
                dnsEvent.addresses = inetAddrs;
                dnsEvent.localDnsAddresses = inetAddrs;
                // Network or server errors from the HTTP DNS lookup are labeled as a downgrade
                // (code 3); any other reason, including none, counts as plain local DNS (code 5).
                if ("networkError".equals(dnsEvent.failReason) || "serverError".equals(dnsEvent.failReason)) {
                    dnsEvent.dnsStatus = DnsEvent.DNS_STATUS.FALLBACK_LOCALDNS;
                    dnsEvent.statusCode = 3;
                    logger.log("[httpdns]从httpDns降级到localDns得到" + hostname + "解析结果:" + dnsEvent.formatAddresses(inetAddrs) + " 耗时:" + (System.currentTimeMillis() - startLookupTime) + "ms");
                } else {
                    dnsEvent.dnsStatus = DnsEvent.DNS_STATUS.LOCALDNS;
                    dnsEvent.statusCode = 5;
                    logger.log("[httpdns]从localDns得到" + hostname + "解析结果:" + dnsEvent.formatAddresses(inetAddrs) + " 耗时:" + (System.currentTimeMillis() - startLookupTime) + "ms");
                }
                return inetAddrs;
            } finally {
                // Cost time is measured up to the report, whether the system lookup returned or
                // threw.
                dnsEvent.costTime = System.currentTimeMillis() - startLookupTime;
                reportEvent(dnsEvent);
            }
        } else {
            // Only the first failing condition is stored as the reason, checked in the order of
            // the test above.
            dnsEvent.dnsStatus = DnsEvent.DNS_STATUS.LOCALDNS;
            dnsEvent.statusCode = 5;
            if (!httpDnsEnable) {
                dnsEvent.failReason = "disable";
            } else if (onlyIpv6) {
                dnsEvent.failReason = "ipv6Only";
            } else if (!isMatchRule) {
                dnsEvent.failReason = "notInCustomList";
            } else if (!inHostWhiteList) {
                dnsEvent.failReason = "notInWhiteList";
            } else if (inHostBlackList) {
                dnsEvent.failReason = "inBlackList";
            }
            try {
                // The system name service must exist even though resolution goes straight to
                // InetAddress.
                Objects.requireNonNull(systemNameService);
                List<InetAddress> inetAddrs = Arrays.asList(InetAddress.getAllByName(hostname));
                dnsEvent.addresses = inetAddrs;
                dnsEvent.localDnsAddresses = inetAddrs;
                logger.log("[httpdns]从localDns得到" + hostname + "解析结果:" + dnsEvent.formatAddresses(inetAddrs) + " 耗时:" + (System.currentTimeMillis() - startLookupTime) + "ms");
                return inetAddrs;
            }
            finally {
                dnsEvent.costTime = System.currentTimeMillis() - startLookupTime;
                reportEvent(dnsEvent);
            }
        }
    }

    public HttpDnsManager(Logger logger, SystemNameService systemNameService, HttpNameServiceBase httpNameService, DnsAdopter dnsAdopter, IDnsListener dnsListener) {
        super(logger, systemNameService, httpNameService, dnsAdopter, dnsListener);
    }

    /**
     * Every public field is optional; build replaces each null one with a default.
     */
    public static final class Builder {

        public Logger logger;

        public SystemNameService systemNameService;

        public HttpNameService httpNameService;

        public DnsAdopter dnsAdopter;

        public IDnsListener listener;

        /**
         * 新建一个HttpDns对象，用来进行dns解析
         */
        public final HttpDnsManager build(Context context) {
            // A null context leaves the global context unchanged and skips registering the network
            // receiver.
            if (context != null) {
                HttpDnsConfig.context = context;
            }

            //初始化logger
            if (logger == null) logger = Logger.defaultLogger;
            if (systemNameService == null) systemNameService = new SystemNameService();
            // The network state is read before the default HTTP name service is created, which
            // takes it as an argument.
            NetState netState = NetworkMonitor.getNetworkState(context);


            if (context != null) {
                NetworkStateReceiver.initNetworkStateReceiver(context);
            }

            if (httpNameService == null) {
                // The default service keeps its persisted data through HttpDnsStorageImp and
                // registers itself with the network receiver when constructed.
                httpNameService = new HttpNameService(logger, netState, new HostsCache(), new HttpDnsStorageImp(context));
            }

            if (dnsAdopter == null) {
                dnsAdopter = new DefaultDnsAdopter();
            }

            // Listener precedence: the explicit field, then HttpDnsRuntime.dnsListener, then the
            // first "DnsListener" instance from ServiceLoader, then DefaultHttpDnsListener.
            if (listener == null) {
                IDnsListener dnsListener;
                if (HttpDnsRuntime.dnsListener != null) {
                    dnsListener = HttpDnsRuntime.dnsListener;
                } else {
                    // ServiceLoader is initialized only if it has not been loaded yet, before any
                    // service lookup.
                    if (!ServiceLoader.loaded) {
                        ServiceLoader.init(context, null);
                    }
                    List list = ServiceLoader.getServiceInstances(IDnsListener.class, "DnsListener");
                    dnsListener = list != null && list.size() > 0 ? (IDnsListener) list.get(0) : new DefaultHttpDnsListener();
                }
                listener = dnsListener;
            }
            return new HttpDnsManager(logger, systemNameService, httpNameService, dnsAdopter, listener);
        }


    }

  static class DnsHostnameVerifier implements HostnameVerifier {
      @Override
      public final boolean verify(String hostname, SSLSession session) {
          throw null;
      }
  }
}
