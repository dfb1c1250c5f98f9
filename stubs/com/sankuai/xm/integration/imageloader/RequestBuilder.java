// Stands in for the IM SDK's image request: its parameters, loaded into a view by the image loader.
package com.sankuai.xm.integration.imageloader;

import android.net.Uri;
import android.view.View;

public class RequestBuilder {
    public final ImageParams params = new ImageParams();

    public RequestBuilder(Uri uri) {
        params.uri = uri;
    }

    public void into(View view) {
        ImageLoader.getInstance().loadImg(view.getContext(), view, params);
    }
}
