/*
 * Bound to one DeepResearchProcessViewHolder, and serves three callbacks: it sets up the LaTeX
 * plugin builder, supplies the drawable drawn behind rendered formulas, and forwards search-result
 * clicks to the holder's item event listener. configureBuilder registers a fresh instance of this
 * same class as the background provider. That instance shares the same holder, so provide uses the
 * same view context.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.meituan.longcat.android.common.markdown.latex.JLatexMathPlugin;
import com.meituan.longcat.android.conversation.DeepThinkListAdapter;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.pojo.SearchResult;
import com.sankuai.xm.imui.common.util.UiUtils;

import io.noties.markwon.ext.latex.JLatexMathTheme;

import java.util.Objects;
import java.util.concurrent.Executors;

public final class MarkdownRenderConfigurer implements JLatexMathPlugin.BuilderConfigure, DeepThinkListAdapter.SearchResultClickListener, JLatexMathTheme.BackgroundProvider {
    public final DeepResearchProcessViewHolder holder;

    public MarkdownRenderConfigurer(DeepResearchProcessViewHolder holder) {
        this.holder = holder;
    }

    @Override 
    public final void configureBuilder(JLatexMathPlugin.Builder builder) {
        Objects.requireNonNull(this.holder);
        builder.inlinesEnabled(true);
        // Each call to configureBuilder creates its own thread pool for formula rendering.
        builder.executorService(Executors.newCachedThreadPool());
        JLatexMathTheme.Builder theme = builder.theme();
        theme.backgroundProvider(new MarkdownRenderConfigurer(this.holder));
        // Both the horizontal and vertical padding are 8dp, converted to pixels with the holder
        // view's context.
        theme.padding(JLatexMathTheme.Padding.symmetric(UiUtils.dp2px(this.holder.itemView.getContext(), 8.0f), UiUtils.dp2px(this.holder.itemView.getContext(), 8.0f)));
    }

    @Override 
    public final void onClick(SearchResult searchResult) {
        OnItemEventListener onItemEventListener = this.holder.itemEventListener;
        // A click that arrives when no listener is set is dropped silently.
        if (onItemEventListener != null) {
            onItemEventListener.onLinkListClick(searchResult);
        }
    }

    @Override 
    public final Drawable provide() {
        Objects.requireNonNull(this.holder);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ffE5E5E5"));
        // Every call returns a new drawable, with its 4dp corner radius converted to pixels for
        // this device.
        gradientDrawable.setCornerRadius(UiUtils.dp2px(this.holder.itemView.getContext(), 4.0f));
        return gradientDrawable;
    }
}
