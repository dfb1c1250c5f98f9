/*
 * The sheet is built in two steps. onCreateView sets the title count and the list from
 * searchResult and attaches the handle's listener; onStart then works out expandedHeight and sizes
 * the window. lastTouchY, isExpanded and expandedHeight are public so the touch listener, which is
 * given this dialog, can reach them. expandedHeight is only set in onStart, so it reads 0 before
 * the dialog has started.
 */
package com.meituan.longcat.android.conversation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.conversation.pojo.SearchResult;
import com.meituan.longcat.android.conversation.pojo.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The web sources of a reply ("read N links"): a sheet that opens at half the screen, grows to
 * expandedHeight when dragged up by its handle and shrinks back when dragged down
 * (SearchResultTouchListener); each source opens in the browser (SearchResultAdapter).
 */
public class SearchResultBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Null when the no-arg constructor was used; onCreateView then shows an empty list.
     */
    public final SearchResult searchResult;
    public float lastTouchY;
    public boolean isExpanded;
    public int expandedHeight;

    /**
     * Fragments need a public no-arg constructor so the framework can recreate them. An instance
     * recreated that way has no searchResult and shows zero links.
     */
    public SearchResultBottomSheetDialog() {
        this(null);
    }

    public SearchResultBottomSheetDialog(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public int getTheme() {
        return R.style.RoundedBottomSheetDialogTheme;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search_result, container, false);
        // A null result and a null list both fall back to an empty list. The title then reads 0
        // and the adapter never receives null.
        List<SearchResultItem> items = searchResult == null || searchResult.getResultList() == null
                ? new ArrayList<>() : searchResult.getResultList();
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(getString(R.string.already_read_link, items.size()));
        RecyclerView list = view.findViewById(R.id.rv_search_result);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        list.setAdapter(new SearchResultAdapter(items));
        // Only the handle gets the resize listener, so touches on the list go to the RecyclerView.
        view.findViewById(R.id.drag_handle).setOnTouchListener(new SearchResultTouchListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 90% of the screen height, for example 2400 px gives 2160. It is recomputed on every
        // start, so it follows the current display metrics.
        expandedHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);
        Dialog dialog = getDialog();
        // The dialog or its window may be absent. The height is then left unchanged, while
        // expandedHeight is still set.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The opening height is half of expandedHeight, which is 45% of the screen: 2160 gives
            // 1080.
            attributes.height = (int) (expandedHeight * 0.5);
            window.setAttributes(attributes);
        }
    }
}
