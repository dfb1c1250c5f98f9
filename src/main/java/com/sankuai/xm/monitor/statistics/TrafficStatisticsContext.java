/*
 * Gathers network traffic figures. A singleton built through a holder class subscribes to
 * SocketTrafficEvent when constructed and logs the sent and received byte counts of each event.
 * TrafficStatistics is a chainable record of request and response sizes plus host, path and url.
 * Its header sizes come from computeHeaderSize, and its body sizes are public fields that callers
 * assign directly.
 */
package com.sankuai.xm.monitor.statistics;

import android.os.SystemClock;
import android.text.TextUtils;

import com.sankuai.xm.base.callback.OnEventListener;
import com.sankuai.xm.base.entity.SocketTrafficEvent;
import com.sankuai.xm.base.service.EventService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.log.MLog;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrafficStatisticsContext {
    public EventService eventService;

    public static class TrafficStatisticsContextHolder {
        /**
         * The instance is created when the holder class is first initialised, so the subscription
         * starts on first access and not when the outer class loads.
         */
        public static TrafficStatisticsContext instance = new TrafficStatisticsContext();
    }

    public TrafficStatisticsContext() {
        eventService = ServiceManager.c(EventService.class);
        eventService.subscriber(SocketTrafficEvent.class).subscribe(new OnEventListener() {
            @Override
            public boolean onEvent(Object event) {
                // The subscription is for SocketTrafficEvent, so the cast matches what the
                // EventService delivers here.
                SocketTrafficEvent socketTrafficEvent = (SocketTrafficEvent) event;
                if (socketTrafficEvent != null) {
                    MLog.f("traffic", "SocketTrafficEvent, up=%d, down=%d", socketTrafficEvent.bytesSent, socketTrafficEvent.bytesReceived);
                }
                return false;
            }
        });
    }

    public static class TrafficStatistics {
        public TrafficStatistics() {
            SystemClock.uptimeMillis();
        }

        public long reqHeadSize;

        public long reqBodySize;

        public long resHeadSize;

        public long resBodySize;

        public String host;

        public String path;

        public String url;

        /**
         * Estimates the header size by joining every field name and value with no separators and
         * counting the bytes in the default charset. For example, {"Host": ["a.b"]} gives
         * "Hosta.b", which is 7 bytes. A null map gives 0.
         */
        public long computeHeaderSize(Map<String, List<String>> headers) {
            if (headers == null) return 0;
            StringBuilder stringBuilder = new StringBuilder();
            Set<Map.Entry<String, List<String>>> entrySet = headers.entrySet();
            for (Map.Entry<String, List<String>> entry : entrySet) {
                String field = entry.getKey();
                // A null key adds nothing to the size, while its values are still counted.
                if (field == null) {
                    field = "";
                }
                stringBuilder.append(field);
                List<String> values = entry.getValue();
                for (String value : values) {
                    stringBuilder.append(value);
                }
            }
            byte[] headerByte = stringBuilder.toString().getBytes();
            return headerByte.length;
        }

        /**
         * Replaces any earlier request header size, whereas response sizes accumulate.
         */
        public TrafficStatistics setReqHeadSize(Map<String, List<String>> reqHeadSize) {
            this.reqHeadSize = computeHeaderSize(reqHeadSize);
            return this;
        }

        public TrafficStatistics addResHeadSize(Map<String, List<String>> resHeadSize) {
            // Adds to the running total, so calls with 100-byte and then 50-byte headers leave
            // 150.
            this.resHeadSize += computeHeaderSize(resHeadSize);
            return this;
        }

        public TrafficStatistics setUrl(URL url) {
            if (url != null) {
                this.url = url.toString();
                String host = url.getHost();
                // An empty or null host is stored as "", so only a null URL leaves host null.
                if (TextUtils.isEmpty(host)) {
                    host = "";
                }
                if (host.startsWith("https://")) {
                    host = host.substring(8);
                } else if (host.startsWith("http://")) {
                    host = host.substring(7);
                }
                this.host = host;
                this.path = url.getPath();
                url.toString().length();

            } else {
                this.url = null;
                this.path = null;
                this.host = null;
            }
            return this;
        }

        @Override
        public String toString() {
            return "TrafficBean{" +
                    "host='" + host + '\'' +
                    ", path='" + path + '\'' +
                    ", url='" + url + '\'' +
                    ", reqHeadSize=" + reqHeadSize +
                    ", resHeadSize=" + resHeadSize +
                    ", reqBodySize=" + reqBodySize +
                    ", resBodySize=" + resBodySize +
                    '}';
        }
    }
}
