// Stand-in for the network kernel's exception-code table: exception class name to error code, filled by its callers.
package com.sankuai.meituan.kernel.net.okhttp3;

import java.util.HashMap;

public class NetExceptionCodeUtil$1 extends HashMap<String, Integer> {
}
