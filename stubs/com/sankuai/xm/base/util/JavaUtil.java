// Stands in for the IM SDK's plain-Java helpers.
package com.sankuai.xm.base.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class JavaUtil {
    public static String throwableToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
