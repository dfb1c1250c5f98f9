// Stands in for the pay modules' JS bridge registration contract: bridge method name, signature and handler class.
package com.meituan.android.paybase.moduleinterface;

public interface FinanceJsHandler {
    String getMethodName();

    String getSignature();

    Class<?> getHandlerClass();
}
