/*
 * Public class whose only content is a static initializer; it declares no methods.
 */
package com.dianping.util;

import java.text.DecimalFormat;

public class StringUtils {
    static {
        new DecimalFormat("0.##");
    }
}
