// Stands in for the preloaded-install channel reader: a phone maker that preinstalls the app
// leaves a properties file (channel=..., sign=...) in /system/etc/preloaded_channel; b() appends
// its values to the two builders and answers the channel, null when there is no such file.
package com.sankuai.meituan.preloaded.channel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public final class PreloadedChannelReader {
    static File file = new File("/system/etc/preloaded_channel");

    private PreloadedChannelReader() {
    }

    public static String b(StringBuilder preloadChannel, StringBuilder sign) {
        if (!file.isFile()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (Exception e) {
            return null;
        }
        String channel = properties.getProperty("channel");
        if (channel != null) {
            preloadChannel.append(channel);
        }
        String value = properties.getProperty("sign");
        if (value != null) {
            sign.append(value);
        }
        return channel;
    }
}
