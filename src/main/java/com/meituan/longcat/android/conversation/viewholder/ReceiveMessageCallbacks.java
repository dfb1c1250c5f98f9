/*
 * Gathers several callbacks of a received-message holder in one object. Search-result taps go to
 * the item listener. Page changes switch the shown answer and store the choice. The LaTeX plugin
 * is set up with inline formulas, a thread pool and a themed background. The same class also
 * serves as that background provider, building a rounded light gray drawable.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.meituan.longcat.android.common.markdown.latex.JLatexMathPlugin;
import com.meituan.longcat.android.common.view.PageNumberView;
import com.meituan.longcat.android.conversation.DeepThinkListAdapter;
import com.meituan.longcat.android.conversation.callback.OnItemEventListener;
import com.meituan.longcat.android.conversation.pojo.SearchResult;
import com.sankuai.xm.imui.common.util.UiUtils;

import io.noties.markwon.ext.latex.JLatexMathTheme;

import java.util.concurrent.Executors;

public final class ReceiveMessageCallbacks implements DeepThinkListAdapter.SearchResultClickListener,
        PageNumberView.OnPageChangeListener,
        JLatexMathPlugin.BuilderConfigure,
        JLatexMathTheme.BackgroundProvider {

    public final ReceiveMessageViewHolder holder;

    public ReceiveMessageCallbacks(ReceiveMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(SearchResult searchResult) {
        OnItemEventListener listener = holder.itemEventListener;
        // The tap is dropped when no item listener is attached.
        if (listener != null) {
            listener.onLinkListClick(searchResult);
        }
    }

    @Override
    public final void onPageChanged(int page) {
        // The page number from the pager is used both to switch the displayed answer and as the
        // stored final answer.
        holder.switchAnswerWithAnimation(holder.currentMessage, page);
        holder.currentMessage.setFinalAnswer(page);
    }

    @Override
    public final void configureBuilder(JLatexMathPlugin.Builder builder) {
        builder.inlinesEnabled(true);
        // Formula rendering runs on a cached thread pool, and a new pool is created for each
        // builder configured here.
        builder.executorService(Executors.newCachedThreadPool());
        JLatexMathTheme.Builder themeBuilder = builder.theme();
        // background provider and padding for rendered formulas
        themeBuilder.backgroundProvider(new ReceiveMessageCallbacks(holder));
        themeBuilder.padding(JLatexMathTheme.Padding.symmetric(UiUtils.d(holder.itemView.getContext(), 8.0F),
                UiUtils.d(holder.itemView.getContext(), 8.0F)));
    }

    @Override
    public final Drawable provide() {
        // The fill uses the same "#ffE5E5E5" color as the inline code spans, with a corner radius
        // from 4 passed through UiUtils.d.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#ffE5E5E5"));
        drawable.setCornerRadius(UiUtils.d(holder.itemView.getContext(), 4.0F));
        return drawable;
    }
}
