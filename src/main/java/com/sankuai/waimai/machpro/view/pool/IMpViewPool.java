/*
 * Contract for a pool of prebuilt container, text and image views: the preCreate methods ask for a
 * number of each kind to be built ahead, the get methods hand one out, and destroy releases the
 * pool.
 */
package com.sankuai.waimai.machpro.view.pool;

import android.content.Context;

import com.sankuai.waimai.machpro.component.image.MPImageView;
import com.sankuai.waimai.machpro.component.text.MPTextView;
import com.sankuai.waimai.machpro.component.view.MPContainerLayout;

public interface IMpViewPool {

    void destroy();

    MPContainerLayout getContainerView();

    MPImageView getImageView();

    MPTextView getTextView();

    void preCreateImageView(Context context, int count);

    void preCreateTextView(Context context, int count);

    void preCreateView(Context context, int count);

}
