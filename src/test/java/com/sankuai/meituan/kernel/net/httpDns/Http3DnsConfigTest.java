/*
 * Exercises the Dns that Http3DnsConfig.addHttpDns installs on an OkHttp builder, reading each
 * lookup's outcome from DnsEvent.current(). The HttpDnsBaseConfig singleton is shared, so a test
 * may swap its config and restore() puts the saved one back afterwards. Three cases are covered:
 * HTTP DNS switched off, HTTP DNS on with a server that can't be reached, and an empty host name.
 */
package com.sankuai.meituan.kernel.net.httpDns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.meituan.android.httpdns.DnsEvent;
import com.meituan.android.httpdns.HttpDnsBaseConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.OkHttpClient;

/** The kernel's OkHttp client resolves hosts through HttpDnsManager, which falls back to the system resolver. */
@RunWith(RobolectricTestRunner.class)
public class Http3DnsConfigTest {
    /**
     * JUnit makes a new instance for each test, so this captures the config as it stood before
     * that test's body ran.
     */
    private final HttpDnsBaseConfig.ConfigBean saved = HttpDnsBaseConfig.getInstance().config;

    @After
    public void restore() {
        HttpDnsBaseConfig.getInstance().config = saved;
    }

    private OkHttpClient client() {
        // A new client on each call, so each lookup goes through a freshly configured Dns.
        return Http3DnsConfig.addHttpDns(new OkHttpClient.Builder(), RuntimeEnvironment.getApplication()).build();
    }

    @Test
    public void switchedOffHttpDnsResolvesWithTheSystemResolver() throws Exception {
        List<InetAddress> addresses = client().dns().lookup("localhost");
        assertFalse(addresses.isEmpty());
        assertTrue(addresses.get(0).isLoopbackAddress());
        DnsEvent event = DnsEvent.current();
        // With the default config, HTTP DNS is off: the system resolver answers, and the event
        // records "disable" as the reason.
        assertEquals(DnsEvent.DNS_STATUS.LOCALDNS, event.dnsStatus);
        assertEquals("disable", event.failReason);
    }

    @Test
    public void unreachableHttpDnsServerFallsBackToTheSystemResolver() throws Exception {
        HttpDnsBaseConfig.ConfigBean on = new HttpDnsBaseConfig.ConfigBean();
        on.enable = true;
        // Both the enable flag and a white-list entry are set for localhost, the host looked up
        // below.
        on.whiteList.add("localhost");
        HttpDnsBaseConfig.getInstance().config = on;
        List<InetAddress> addresses = client().dns().lookup("localhost");
        assertTrue(addresses.get(0).isLoopbackAddress());
        DnsEvent event = DnsEvent.current();
        assertEquals(DnsEvent.DNS_STATUS.FALLBACK_LOCALDNS, event.dnsStatus);
        assertEquals(3, event.statusCode);
    }

    @Test
    public void emptyHostIsRefused() throws Exception {
        try {
            // An empty host is rejected with UnknownHostException. Its message reads "hostname ==
            // null", although the host is empty rather than null.
            client().dns().lookup("");
            fail("an empty host resolved");
        } catch (UnknownHostException expected) {
            assertEquals("hostname == null", expected.getMessage());
        }
    }
}
