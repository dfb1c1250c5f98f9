/*
 * Turns the JSON body from an HttpDns server into a DnsRecord for one hostname and records the
 * outcome on an optional DnsEvent. The record is rejected, returning null, if the body is empty or
 * unparsable, its state is not "success", or its domain differs from the requested hostname. An
 * accepted record gets an absolute expiry time from its TTL. The finally block tags the event as a
 * server error unless at least one IP list is non-empty.
 */
package com.meituan.android.httpdns;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Collection;

/**
 * 解析服务器返回的json字符串，转化为DnsRecord
 */
class ResponseProcessor {

    public static DnsRecord parseResponse(String jsonStr, String hostname, DnsEvent dnsEvent) {
        // Becomes true only after a record passes every check and carries at least one IP, so
        // every other exit path, including the early returns, marks the event as failed.
        boolean passHttpdnsErrorMonitor = false;
        DnsRecord dnsResult = null;

        try {
            if (TextUtils.isEmpty(jsonStr)) {
                if(null != dnsEvent) dnsEvent.r = "empty response";
                return null;
            }

            Gson gson = new Gson();
            dnsResult = gson.fromJson(jsonStr, DnsRecord.class);
            if (dnsResult == null) {
                if(null != dnsEvent) dnsEvent.r = "gson parse error";
                return null;
            }

            String state = dnsResult.getState();
            if (!"success".equals(state)) {
                String detail = dnsResult.getDetail();
                detail = TextUtils.isEmpty(detail) ? "no detail" : detail;
                if(null != dnsEvent) dnsEvent.r = detail;
                return null;
            }
            // Compared case-sensitively. hostname must not be null, because equals is called on
            // it.
            if (!hostname.equals(dnsResult.getDomain())) {
                if(null != dnsEvent) dnsEvent.r = "hostname not match";
                return null;
            }
            long currentTimestamp = System.currentTimeMillis();
            // Example: a TTL of 60 at a current time of 1,000,000 ms gives an expiry of 1,000,000
            // + 60 × 1000 = 1,060,000 ms. The 1000L forces long arithmetic.
            long expireTime = currentTimestamp + dnsResult.getTtl() * 1000L;
            dnsResult.setExpireTime(expireTime);

            // ipv4 与 ipv6 列表均为空时同样视作服务端错误上报
            Collection<String> ipv4List = dnsResult.getIpv4();
            Collection<String> ipv6List = dnsResult.getIpv6();
            // An empty result is still returned with its expiry set; only the event's reason and
            // fail flag record the problem.
            if((null == ipv4List || ipv4List.isEmpty()) && (null == ipv6List || ipv6List.isEmpty())){
                if(null != dnsEvent) dnsEvent.r = "ip list empty";
            } else {
                passHttpdnsErrorMonitor = true;
            }
            if (null != dnsEvent){
                dnsEvent.i = dnsResult.getIpv4();
                dnsEvent.j = dnsResult.getIpv6();
                dnsEvent.s = dnsResult.getClientIP();
            }
        } catch (JsonSyntaxException e) {
            if(null != dnsEvent) dnsEvent.r = "json syntax error";
            return null;
        } finally {
            // Runs after the return value is chosen, so failReason is set on every failing path
            // and on the empty-IP path without changing what is returned.
            if (!passHttpdnsErrorMonitor && null != dnsEvent) {
                dnsEvent.failReason = "serverError";
            }
        }
        return dnsResult;
    }

}
