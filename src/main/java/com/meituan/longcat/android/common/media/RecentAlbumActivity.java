/*
 * Shows a four-column grid of the device's recent images for picking. onCreate finds the views,
 * sends back, send and title clicks to RecentAlbumClickListener in modes 0 to 2, and calls
 * loadPhotos. loadPhotos checks the read-images permission and then runs PhotoListLoader on a new
 * thread, which posts the found URIs back to the UI thread. The inner PhotoAdapter reads
 * photoItems and selectedPositions on every bind, so changes to either need a matching adapter
 * notification. A success or cancel from ImagePreviewActivity is passed on to the activity that
 * started this screen.
 */
package com.meituan.longcat.android.common.media;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.meituan.longcat.android.R;

import java.util.ArrayList;
import java.util.HashSet;

public class RecentAlbumActivity extends AppCompatActivity {
    // 0：只加载最近 30 天的图片；其他值：加载全部图片
    public int timeFilter = 0;

    public RecyclerView recyclerView;
    public PhotoAdapter photoAdapter;
    /**
     * Adapter position i shows the item at index i of this list.
     */
    public ArrayList<PhotoItem> photoItems = new ArrayList<>();
    /**
     * Raw set of adapter positions. contains and the cast loop in onBindViewHolder expect Integer
     * entries, so positions must be added as boxed Integer values.
     */
    public HashSet selectedPositions = new HashSet<>();
    public View emptyView;
    public ProgressBar progressBar;
    public Button sendButton;
    public ImageButton backButton;
    public TextView titleView;

    public LinearLayout titleContainer;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_album);

        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        progressBar = findViewById(R.id.progress_bar);
        sendButton = findViewById(R.id.btn_send);
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);

        ImageView dropdownIcon = findViewById(R.id.iv_dropdown);
        titleContainer = findViewById(R.id.title_container);

        // Span count 4 matches the cell size of a quarter of the screen width set in
        // PhotoAdapter.onCreateViewHolder.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        photoAdapter = new PhotoAdapter();
        recyclerView.setAdapter(photoAdapter);

        backButton.setOnClickListener(new RecentAlbumClickListener(this, 0));
        sendButton.setOnClickListener(new RecentAlbumClickListener(this, 1));
        titleContainer.setOnClickListener(new RecentAlbumClickListener(this, 2));

        loadPhotos();
    }

    public final void loadPhotos() {
        int sdkInt = Build.VERSION.SDK_INT;
        // SDK 33 is the level where images need READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE.
        boolean granted = sdkInt >= 33
                ? ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED
                : ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            if (sdkInt >= 33) {
                // Request code 102 links the answer to onRequestPermissionsResult below, which
                // calls loadPhotos again when permission is granted.
                this.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 102);
            } else {
                this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 102);
            }
            return;
        }
        // The progress bar is shown and the empty view hidden before the worker starts. Mode 2
        // takes PhotoListLoader's recent-album branch.
        this.progressBar.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        (new Thread(new PhotoListLoader(this, 2))).start();
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            // An empty grantResults array, which means the request was cancelled, is treated as a
            // denial and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.loadPhotos();
            } else {
                this.finish();
            }
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ActivityResultAOP.d();
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 is the success code for this flow. The same paths go under both
        // "result_paths" and "extra_image_paths", so the caller can read either key. Any result
        // code other than 100 or RESULT_CANCELED leaves this screen open.
        if (requestCode == ImagePreviewActivity.REQUEST_CODE) {
            if (resultCode == 100) {
                Intent resultIntent = new Intent();
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("extra_image_paths");
                    resultIntent.putStringArrayListExtra("result_paths", paths);
                    resultIntent.putStringArrayListExtra("extra_image_paths", paths);
                }
                this.setResult(100, resultIntent);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                this.setResult(RESULT_CANCELED);
                finish();
            }
        }
        ActivityResultAOP.a();
    }

    public class PhotoAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_photo, parent, false);
            int screenWidth = parent.getResources().getDisplayMetrics().widthPixels;
            // Integer division: a 1080 px wide screen gives 270 px square cells, and any remainder
            // pixels stay unused.
            int cellSize = screenWidth / 4;
            view.getLayoutParams().width = cellSize;
            view.getLayoutParams().height = cellSize;
            return new PhotoViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            PhotoItem item = RecentAlbumActivity.this.photoItems.get(position);
            Uri photoUri = item.uri;
            // contains(position) boxes the int to Integer, matching the entries in the set.
            boolean isSelected = RecentAlbumActivity.this.selectedPositions.contains(position);
            int selectionIndex = 0;
            // Counts selected positions at or before this one, which gives its 1-based rank in
            // grid order. With {2, 5, 9} selected, position 5 gets 2. This is position order, not
            // the order of taps.
            for (Integer pos : (HashSet<Integer>) RecentAlbumActivity.this.selectedPositions) {
                int selectedPosition = pos;
                if (selectedPosition <= position) {
                    selectionIndex++;
                }
            }

            // centerCrop fills the square cell and trims the longer side of the image.
            DrawableRequestBuilder requestBuilder = Glide.with(holder.itemView.getContext()).load(photoUri);
            requestBuilder.centerCrop();
            requestBuilder.into(holder.thumbnail);
            holder.selectedOverlay.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            if (isSelected) {
                holder.indexLabel.setText(String.valueOf(selectionIndex));
            }
            holder.indexLabel.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }

        @Override
        public final int getItemCount() {
            return RecentAlbumActivity.this.photoItems.size();
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public final ImageView thumbnail;
            public final View selectedOverlay;
            public final TextView indexLabel;

            public PhotoViewHolder(@NonNull View itemView) {
                super(itemView);
                this.thumbnail = itemView.findViewById(R.id.image_view);
                this.selectedOverlay = itemView.findViewById(R.id.iv_selected);
                this.indexLabel = itemView.findViewById(R.id.tv_index);
                // The listener gets this holder in mode 0 and is created once per view holder, not
                // on every bind.
                itemView.setOnClickListener(new MediaDialogClickListener(this, 0));
            }


        }
    }

    /**
     * Holds only the content URI of one image, which PhotoListLoader builds from a MediaStore ID.
     */
    public static class PhotoItem {
        public Uri uri;

        public PhotoItem(Uri uri) {
            this.uri = uri;
        }
    }
}
