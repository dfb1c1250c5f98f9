// Stands in for the IM UI kit's tabbed pager of the input panel: one page per tab swiped sideways, the tab bar below.
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class TabPagerView<T> extends LinearLayout {
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public View imageView;

        public ImageViewHolder(View view, int iconId) {
            super(view);
            imageView = view.findViewById(iconId);
        }
    }

    /** Makes and fills the tab bar's items. */
    public abstract static class TabBarAdapter {
        public abstract ImageViewHolder createTabItem(@NonNull ViewGroup parent);

        public abstract void bindTabItem(@NonNull ImageViewHolder holder, Object data);
    }

    /** The pages, swiped one at a time; the listener hears each newly selected page. */
    public static class PageView extends FrameLayout {
        public interface OnPageSelectedListener {
            void onPageSelected(int position);
        }

        public final RecyclerView pages;
        public final View indicator;
        public OnPageSelectedListener onPageSelectedListener;
        private int selected = -1;

        public PageView(Context context) {
            super(context);
            pages = new RecyclerView(context);
            final LinearLayoutManager lm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            pages.setLayoutManager(lm);
            new PagerSnapHelper().attachToRecyclerView(pages);
            pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        select(lm.findFirstCompletelyVisibleItemPosition());
                    }
                }
            });
            addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            indicator = new View(context);
            addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }

        public void select(int position) {
            if (position >= 0 && position != selected) {
                selected = position;
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(position);
                }
            }
        }
    }

    private final List<T> data = new ArrayList<>();
    public final PageView pageView;
    private final RecyclerView tabBar;
    private TabBarAdapter tabBarAdapter;

    public TabPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        pageView = new PageView(context);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new RecyclerView(context);
        tabBar.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pageView.pages.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout page = new FrameLayout(parent.getContext());
                page.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FrameLayout page = (FrameLayout) holder.itemView;
                page.removeAllViews();
                page.addView(createPageView(page, data.get(position)));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
        tabBar.setAdapter(new RecyclerView.Adapter<ImageViewHolder>() {
            @NonNull
            @Override
            public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return tabBarAdapter.createTabItem(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull final ImageViewHolder holder, int position) {
                tabBarAdapter.bindTabItem(holder, data.get(position));
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int at = holder.getAdapterPosition();
                        pageView.pages.scrollToPosition(at);
                        pageView.select(at);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return tabBarAdapter == null ? 0 : data.size();
            }
        });
    }

    /** The page of a tab. */
    public abstract View createPageView(@NonNull ViewGroup parent, Object tab);

    public List<T> getData() {
        return data;
    }

    public void updateData(List<T> tabs) {
        data.clear();
        if (tabs != null) {
            data.addAll(tabs);
        }
        pageView.pages.getAdapter().notifyDataSetChanged();
        tabBar.getAdapter().notifyDataSetChanged();
    }

    public void setTabBarAdapter(TabBarAdapter adapter) {
        tabBarAdapter = adapter;
        tabBar.getAdapter().notifyDataSetChanged();
    }
}
