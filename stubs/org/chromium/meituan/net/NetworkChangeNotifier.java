// Stands in for Cronet's network change notifier: with no native engine there is no notifier (a() answers null).
package org.chromium.meituan.net;

public class NetworkChangeNotifier {
    private static volatile NetworkChangeNotifier instance;

    public static NetworkChangeNotifier a() {
        return instance;
    }

    public int getCurrentConnectionType() {
        return 0;
    }
}
