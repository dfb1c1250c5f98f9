/*
 * Deprecated holder-pattern singleton; the class declares nothing beyond its instance.
 */
package com.dianping.dataservice.mapi;

@Deprecated
public class RequestForceSignHelper {
    public static final class ForceSignHelperHolder {
        public static final RequestForceSignHelper INSTANCE = new RequestForceSignHelper();
    }
}
