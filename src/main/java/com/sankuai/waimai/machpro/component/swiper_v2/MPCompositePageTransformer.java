/*
 * Runs every transformer in the list on the same page and position, in list order, so several
 * effects such as margin and scale combine on one page. When two transformers set the same view
 * property, the later one wins, and an empty list leaves pages untouched.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;

public final class MPCompositePageTransformer implements MPViewPager.PageTransformer {
    public final ArrayList<MPViewPager.PageTransformer> transformers = new ArrayList<>();

    @Override
    public final void transformPage(@NonNull View page, float position) {
        Iterator<MPViewPager.PageTransformer> iterator = this.transformers.iterator();

        while(iterator.hasNext()) {
            MPViewPager.PageTransformer transformer = iterator.next();
            transformer.transformPage(page, position);
        }

    }
}
