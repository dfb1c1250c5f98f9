/*
 * Builds a server-side error from an HTTP status and the raw response body. The XML error document
 * is pull-parsed into an Error model, and its Code is copied into errorCode, which MssError
 * prints. Parse failures are logged and swallowed, so the constructor still completes, and the raw
 * body is logged as text afterwards.
 */
package com.meituan.android.mss.net.error;

import com.meituan.android.mss.model.Error;
import com.meituan.android.mss.utils.MssLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 服务端出错
 */
public class ServiceException {
    public Error error;
    public int statusCode = 0;
    public String errorCode;

    /**
     * Used when only an error code is known: the Error model stays empty and statusCode stays 0.
     */
    public ServiceException(String code) {
        this.error = new Error();
        this.errorCode = code;
    }

    public ServiceException(int statusCode, byte[] content) {
        this.statusCode = statusCode;
        InputStream in = new ByteArrayInputStream(content);
        int length = 0;
        try {
            // For a byte-array stream, available() is the whole body length, so an empty body
            // skips parsing and leaves error null.
            length = in.available();
            if (length > 0) {
                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(in, "utf-8");
                // Elements are matched by name at any nesting depth, and nextText() reads each
                // matched element's text up to its end tag.
                int depth = xpp.getDepth();
                error = new Error();
                while (true) {
                    int type = xpp.next();
                    if (type == XmlPullParser.END_TAG
                            && xpp.getDepth() <= depth) {
                        break;
                    }
                    if (type == XmlPullParser.END_DOCUMENT) {
                        break;
                    }
                    switch (type) {
                        case XmlPullParser.START_TAG:
                            String name = xpp.getName();
                            // Only these five element names are copied and others are skipped; a
                            // later duplicate overwrites the earlier value.
                            if ("Message".equals(name)) {
                                error.message = xpp.nextText();
                            } else if ("Code".equals(name)) {
                                error.code = xpp.nextText();
                                this.errorCode = error.code;
                            } else if ("Resource".equals(name)) {
                                error.resource = xpp.nextText();
                            } else if ("RequestId".equals(name)) {
                                error.requestId = xpp.nextText();
                            } else if ("HostId".equals(name)) {
                                error.hostId = xpp.nextText();
                            }
                            break;
                        default:
                            break;
                    }
                }
                MssLog.log("ServiceException", "error info:" + error);
            }
        } catch (Exception e) {
            MssLog.log("parseXML", e.toString());
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Logs the body as text whether or not parsing succeeded, decoded with the platform
        // default charset.
        MssLog.log("ServiceException", "error info:" + new String(content));

    }
}
