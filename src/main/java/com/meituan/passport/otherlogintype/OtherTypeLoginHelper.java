/*
 * Keeps one lazily created, process-wide instance whose pendingTicket field carries a ticket
 * between callers; getInstance builds it with double-checked locking on the volatile field.
 */
package com.meituan.passport.otherlogintype;

public class OtherTypeLoginHelper {

    public String pendingTicket;

    public static volatile OtherTypeLoginHelper instance = null;

    public static OtherTypeLoginHelper getInstance() {
        if (instance == null) {
            synchronized (OtherTypeLoginHelper.class) {
                if (instance == null) {
                    instance = new OtherTypeLoginHelper();
                }
            }
        }
        return instance;
    }

}
