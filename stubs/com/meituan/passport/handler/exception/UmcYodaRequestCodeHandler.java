// Stands in for passport's one-key (UMC) yoda request-code handler: only its callback contract, which hands on
// the request code and the operator's token.
package com.meituan.passport.handler.exception;

public class UmcYodaRequestCodeHandler {
    public interface RequestCodeCallbacks {
        void requestCodeCallbacks(String requestCode, String operatorToken);
    }
}
