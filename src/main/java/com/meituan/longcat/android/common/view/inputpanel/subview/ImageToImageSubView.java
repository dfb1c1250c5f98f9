/*
 * Builds the image-to-image panel: it inflates view_image_to_image_panel, sets up a horizontally
 * scrolling list of prompts backed by DynamicPromptAdapter, and passes prompt clicks and
 * close-icon clicks to the panel's event listener. Setup runs once from the constructor chain, and
 * after that callers supply prompts through setDynamicPromptData.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.view.inputpanel.DynamicPromptAdapter;
import com.meituan.longcat.android.net.models.appconfig.ImageExtraPrompt;

import java.util.List;

public class ImageToImageSubView extends BaseSubView  {

    private ImageView imgCloseAiCreator;
    private RecyclerView rvDynamicPrompt;
    private DynamicPromptAdapter dynamicPromptAdapter;

    public ImageToImageSubView(Context context) {
        this(context, null);
    }

    public ImageToImageSubView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageToImageSubView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_image_to_image_panel, this, true);
        // initBase receives the inflated root before the panel-specific children are looked up.
        initBase(view);
        imgCloseAiCreator = view.findViewById(R.id.img_close_ai_creator);
        rvDynamicPrompt = view.findViewById(R.id.rv_dynamic_prompt);
        // 初始化 RecyclerView 和 Adapter
        initDynamicPromptAdapter();
        // initEvents depends on imgCloseAiCreator having been found above.
        initEvents();
    }

    /**
     * 初始化动态提示适配器。
     * 初始化 RecyclerView 的水平滚动布局和适配器。
     * Initializes dynamic prompt adapter.
     * Initializes horizontal scrolling layout and adapter for RecyclerView.
     */
    private void initDynamicPromptAdapter() {
        dynamicPromptAdapter = new DynamicPromptAdapter(getContext());

        // 设置点击事件：点击 prompt 时触发
        dynamicPromptAdapter.setItemClickListener(prompt -> {
            // eventListener is checked at click time, so a listener set after construction still
            // receives prompt clicks.
            if (eventListener != null) {
                eventListener.onDynamicPromptClick(prompt);
            }
        });

        // 设置水平滚动布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 
                LinearLayoutManager.HORIZONTAL, false);
        // The third argument, false, keeps items in normal left-to-right order.
        rvDynamicPrompt.setLayoutManager(layoutManager);
        rvDynamicPrompt.setAdapter(dynamicPromptAdapter);
    }

    /**
     * 设置动态提示词数据。
     * 使用 DynamicPromptAdapter 动态填充提示词。
     * Sets dynamic prompt data.
     * Uses DynamicPromptAdapter to populate dynamic prompts.
     *
     * @param promptList 提示词列表
     */
    public void setDynamicPromptData(List<ImageExtraPrompt> promptList) {
        // The list is handed to the adapter as given; the adapter is created during construction,
        // so this check passes for any fully built panel.
        if (dynamicPromptAdapter != null) {
            dynamicPromptAdapter.setData(promptList);
        }
    }

    private void initEvents() {
        imgCloseAiCreator.setOnClickListener(v -> {
            // This is the same click-time check as for prompts; with no listener set, tapping the
            // close icon does nothing.
            if (eventListener != null) {
                eventListener.onClose();
            }
        });
    }

}
