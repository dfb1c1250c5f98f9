// Stands in for Cronet's default user agent: the app's package and Android's release.
package net.gardanex;

import android.content.Context;
import android.os.Build;

public class n {
    public static String a(Context context) {
        return (context == null ? "app" : context.getPackageName()) + " (Linux; U; Android " + Build.VERSION.RELEASE + ") Cronet";
    }
}
