// Stands in for the desugared-library TimeZone helper that the app's build tool rewrote TimeZone.getTimeZone calls into.
package j$.util;

import java.util.TimeZone;


public final class DesugarTimeZone {
    private DesugarTimeZone() {
    }

    public static TimeZone getTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }
}
