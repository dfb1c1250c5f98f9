/*
 * Abstract source of a page's two placeholder views: an error view tied to a render delegate, and
 * a loading view.
 */
package com.sankuai.waimai.machpro.container;

import android.content.Context;
import android.view.View;

public abstract class MPPageAdapter {

    public abstract View createErrorView(Context context, AbstractRenderDelegate renderDelegate);

    public abstract View createLoadingView(Context context);
}
