/*
 * Hands out HTTP and HTTPS connections that share one service object, held in static fields on
 * NVLinker. The constructor creates that service through the factory if needed and copies the
 * reference, and openConnection passes it to the connection class for the URL's protocol.
 */
package dianping.com.nvlinker;

import dianping.com.nvlinker.stub.ISharkService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * NVLinker的urlStream
 */
class NVURLStream extends URLStreamHandler {

    public ISharkService sharkService;

    public NVURLStream() {
        // Only a limited number of attempts are made to create the shared service
        if (NVLinker.sharkService == null && NVLinker.sharkServiceInitAttempts.getAndIncrement() < 3) {
            synchronized (NVLinker.sharkServiceInitAttempts) {
                if (NVLinker.sharkService == null) {
                    NVLinker.sharkService = NVLinker.sharkServiceFactory.createSharkService();
                }
            }
        }
        // The reference is read once, so a null taken here stays null for this instance.
        sharkService = NVLinker.sharkService;
    }

    @Override
    public final URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        throw new UnsupportedOperationException("unsupported set proxy operation");
    }

    @Override
    public final URLConnection openConnection(URL url) throws IOException {
        HttpURLConnection urlCon;
        String protocol = url.getProtocol();
        if (protocol.equals("http")) {
            urlCon = new NVHttpCon(url, sharkService);
        } else if (protocol.equals("https")) {
            urlCon = new NVHttpsConn(url, sharkService);
        } else {
            throw new IllegalArgumentException("Unexpected protocol: " + protocol);
        }
        return urlCon;
    }
}
