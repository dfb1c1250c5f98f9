// Stand-in for the React Native fork's drawable helper: an image request for an asset uri.
package com.facebook.react;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class DrawableHelper {
    private DrawableHelper() {
    }

    public static RequestCreator d(Context context, Uri uri) {
        return Picasso.u(context).m(uri);
    }
}
