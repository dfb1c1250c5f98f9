// Stands in for the locate SDK's request message-type source (its geolocation server, which read the type, is not
// rebuilt).
package com.meituan.android.common.locate.locator;

public final class MessageTypeProvider {
    private static final MessageTypeProvider INSTANCE = new MessageTypeProvider();
    public volatile SystemLocatorReboot systemLocatorReboot;

    /** Whether requests carry the businesses that asked for locations. */
    public volatile boolean reportBizInfo;

    public static MessageTypeProvider getInstance(android.content.Context context) {
        return INSTANCE;
    }

    public static MessageTypeProvider getInstance() {
        return INSTANCE;
    }

    public void onAppForeground() {
    }
}
