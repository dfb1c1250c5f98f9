/*
 * Turns one segment map from JS into its text plus, for image segments, an ImageSource. Any
 * exception during parsing produces null instead of propagating.
 */
package com.facebook.react.views.textinput;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.views.image.ImageSource;
import com.squareup.picasso.Picasso;

class TextInputAttributedModel {
    public final String text;
    public final ImageSource imageSource;

    public TextInputAttributedModel(String text, ImageSource imageSource){
        this.text = text;
        this.imageSource = imageSource;
    }

    /**
     * Needs a non-empty uri. Width and height default to defaultSize, which MRNTextInputView
     * passes as 1.2 times its line height, and are stored in c and d.
     */
    public static ImageSource createImageSource(Context context, ReadableMap source, int defaultSize) {
        if (context == null) {
            return null;
        }
        try {
            String uri = source.hasKey("uri") ? source.getString("uri") : null;
            if (TextUtils.isEmpty(uri)) {
                return null;
            }
            ImageSource imageSource = new ImageSource(context);
            imageSource.b(uri);
            if (source.hasKey("width")) {
                imageSource.c = source.getDouble("width");
            } else {
                imageSource.c = defaultSize;
            }
            if (source.hasKey("height")) {
                imageSource.d = source.getDouble("height");
            } else {
                imageSource.d = defaultSize;
            }
            Picasso.u(context.getApplicationContext()).m(imageSource.b)
                    .w((int) imageSource.c,(int) imageSource.d);
            return imageSource;
        } catch (Throwable e) {
            return null;
        }
    }

    public static TextInputAttributedModel createModel(Context context, ReadableMap source, int imageSize) {
        if (context == null || source == null) {
            return null;
        }
        try {
            // A missing or empty type rejects the segment, while missing text becomes an empty
            // string. MRNTextInputView then skips or ignores segments whose text is empty.
            String type = source.hasKey("type") ? source.getString("type") : null;
            if (TextUtils.isEmpty(type)) {
                return null;
            }
            String text = source.hasKey("text") ? source.getString("text") : "";
            ImageSource imageSource = null;
            // Only type "image" with an imageSource map gets a source. An image map without a uri
            // still yields a model, and its text stays plain.
            if ("image".equals(type) && source.hasKey("imageSource")) {
                ReadableMap tempMap = source.getMap("imageSource");
                imageSource = tempMap != null ? createImageSource(context, tempMap, imageSize): null;
            }
            return new TextInputAttributedModel(text, imageSource);
        } catch (Throwable e) {
            return null;
        }
    }
}
