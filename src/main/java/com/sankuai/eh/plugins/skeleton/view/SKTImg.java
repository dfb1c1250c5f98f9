/*
 * An image placeholder positioned by SKTBase.applyLayout that loads its style's "content" string
 * through Picasso.
 */
package com.sankuai.eh.plugins.skeleton.view;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.JsonElement;
import com.sankuai.eh.component.service.utils.JSON;
import com.squareup.picasso.Picasso;

public class SKTImg extends AppCompatImageView {
    public SKTViewFactory.SKTBase base;

    public SKTImg(Context context, SKTViewFactory.SKTBase base) {
        super(context);
        this.base = base;
        base.applyLayout(this);
        String c = JSON.getString((JsonElement) base.style.get("content"), "");
        // Empty strings and opaque URIs skip the load and leave the view without an image.
        if (!c.isEmpty() && Uri.parse(c).isHierarchical()) {
            Picasso.with(getContext()).load(c).into(this);
        }
    }
}
