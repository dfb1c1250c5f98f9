// Stand-in for the React Native fork's image source (obfuscated fields as callers use them): a uri, or a drawable resource when the name is no uri; its size and request options.
package com.facebook.react.views.image;

import android.content.Context;
import android.net.Uri;

public class ImageSource {
    public final Context a;
    /** The parsed uri; null for a resource. */
    public Uri b;
    /** Width and height. */
    public double c;
    public double d;
    /** Drawable resource id when h. */
    public int e;
    /** Placeholder and error drawable ids for the request (0: none). */
    public int f;
    public int g;
    public boolean h;
    /** Loaded through the fork's drawable helper (an asset uri). */
    public boolean i;
    /** A local file path, loaded by path. */
    public String j;
    /** The source as given. */
    public String k;

    public ImageSource(Context context) {
        this.a = context;
    }

    /** Sets the source: a uri with a scheme, else a drawable resource of that name. */
    public void b(String source) {
        k = source;
        Uri uri = null;
        try {
            uri = Uri.parse(source);
            if (uri.getScheme() == null) {
                uri = null;
            }
        } catch (Exception ignored) {
        }
        if (uri != null) {
            b = uri;
            i = "asset".equals(uri.getScheme());
            return;
        }
        h = true;
        String name = source.toLowerCase(java.util.Locale.US).replace("-", "_");
        e = a.getResources().getIdentifier(name, "drawable", a.getPackageName());
    }
}
