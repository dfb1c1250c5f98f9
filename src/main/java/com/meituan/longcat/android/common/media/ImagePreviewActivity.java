/*
 * Shows the photos one per page, with an "n/total" counter, and returns the person's choice to the
 * caller. start packs the paths and the album flag into the intent and opens the screen for a
 * result under REQUEST_CODE. onCreate reads the paths and wires the close, send and cancel
 * buttons, and setupPager keeps currentIndex and the counter in step with the swipes. When the
 * album is asked for and no paths came in, a background loader is started to fill the list.
 */
package com.meituan.longcat.android.common.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.meituan.longcat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of picked or just-taken photos, one page each: close (result 102), send the
 * current one (result 100 with "extra_image_paths") or cancel (ImagePreviewClickListener). Opened
 * with showAlbum set and no photo, it pages through the whole album, newest first (PhotoListLoader,
 * MediaTaskRunnable); a camera shot lies in the app's own folder, not in the album, so it stays.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    /**
     * CameraXActivity matches this code in onActivityResult when the preview returns a result.
     */
    public static final int REQUEST_CODE = 200;
    /**
     * The same key carries the paths in and the sent photo back out.
     */
    private static final String EXTRA_PATHS = "extra_image_paths";
    private static final String EXTRA_SHOW_ALBUM = "extra_show_album";

    /**
     * Starts empty; it is replaced by the intent's list when one is present, and the adapter is
     * given this same list.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Page being shown, 0 at start; the counter and the send button both read it.
     */
    public int currentIndex;
    public RecyclerView.Adapter adapter;
    public ViewPager2 viewPager;
    public TextView indexText;

    public static void start(Activity activity, List<String> paths, boolean showAlbum) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        // A copy is stored, so later changes to the caller's list do not reach the preview; a null
        // list becomes empty.
        intent.putStringArrayListExtra(EXTRA_PATHS, paths == null ? new ArrayList<>() : new ArrayList<>(paths));
        intent.putExtra(EXTRA_SHOW_ALBUM, showAlbum);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null) {
            imagePaths = paths;
        }
        viewPager = findViewById(R.id.view_pager);
        indexText = findViewById(R.id.tv_index);
        findViewById(R.id.btn_close).setOnClickListener(new ImagePreviewClickListener(this, 0));
        findViewById(R.id.btn_send).setOnClickListener(new ImagePreviewClickListener(this, 1));
        findViewById(R.id.btn_cancel).setOnClickListener(new ImagePreviewClickListener(this, 2));
        setupPager();
        updateIndexText();
        // Photos that were passed in are never replaced by the album.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_ALBUM, false) && imagePaths.isEmpty()) {
            new Thread(new PhotoListLoader(this, 1), "ImagePreviewLoader").start();
        }
    }

    public final void setupPager() {
        adapter = new ImagePreviewAdapter(imagePaths);
        viewPager.setAdapter(adapter);
        // Without animation, so the first frame already shows the page at currentIndex.
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateIndexText();
            }
        });
    }

    public final void updateIndexText() {
        if (indexText != null) {
            // Index 1 of 3 shows "2/3"; an empty list shows an empty label rather than "1/0".
            indexText.setText(imagePaths.isEmpty() ? "" : (currentIndex + 1) + "/" + imagePaths.size());
        }
    }
}
