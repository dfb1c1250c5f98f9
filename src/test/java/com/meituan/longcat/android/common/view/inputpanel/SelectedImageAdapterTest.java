/*
 * Binds SelectedImageAdapter's single item view by hand, without a RecyclerView, and checks what
 * the item shows. The bind helper builds the adapter with a callback that logs each delete or
 * reUpload with its position. It gives the adapter one bean, attaches a created holder under a
 * FrameLayout content view and binds position 0. One test polls until Glide puts the error
 * drawable on an unreadable image. The other checks the failed-upload mask and the retry and
 * remove clicks.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.longcat.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectedImageAdapterTest {

    /**
     * Shared by the callback and the assertions; JUnit makes a new instance for each test, so
     * every test starts with an empty log.
     */
    private final List<String> events = new ArrayList<>();

    private View bind(Activity activity, SelectImageBean bean) {
        SelectedImageAdapter adapter = new SelectedImageAdapter(activity, new SelectedImageAdapter.ItemEventCallback() {
            @Override
            public void delete(int position) {
                events.add("delete " + position);
            }

            @Override
            public void reUpload(int position) {
                events.add("reUpload " + position);
            }
        });
        adapter.setData(Collections.singletonList(bean));
        FrameLayout parent = new FrameLayout(activity);
        // The parent becomes the activity's content, so the bound item view sits in a live window.
        activity.setContentView(parent);
        SelectedImageAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        parent.addView(holder.itemView);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    /** A picked image whose file cannot be read shows the error image through Glide. */
    @Test
    public void unreadableImageShowsTheErrorImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectImageBean bean = new SelectImageBean();
        bean.setLocalFilePath(activity.getCacheDir() + "/missing.png");
        ImageView image = bind(activity, bean).findViewById(R.id.img_select_file);

        // Glide decodes off the main thread, so the loop idles the main looper and checks again,
        // up to 200 times with 20 ms sleeps (about four seconds). It stops as soon as the error
        // drawable appears.
        int shown = 0;
        for (int i = 0; i < 200 && shown != R.drawable.image_error; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (image.getDrawable() != null) {
                shown = shadowOf(image.getDrawable()).getCreatedFromResId();
            }
            Thread.sleep(20);
        }
        assertEquals(R.drawable.image_error, shown);
    }

    /** A failed upload offers a retry on the mask; delete reports the bound position. */
    @Test
    public void failedUploadRetriesFromTheMask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectImageBean bean = new SelectImageBean();
        bean.setLocalFilePath(activity.getCacheDir() + "/missing.png");
        // An upload progress of -1 gives the failed state that the assertions below check.
        bean.setUploadProgress(-1f);
        View item = bind(activity, bean);

        assertEquals(View.VISIBLE, item.findViewById(R.id.img_reupload).getVisibility());
        assertEquals(activity.getString(R.string.upload_fail),
                ((TextView) item.findViewById(R.id.tv_status)).getText().toString());
        item.findViewById(R.id.mask).performClick();
        item.findViewById(R.id.img_remove).performClick();
        // Events arrive in click order, and both report position 0 because it is the only bound
        // item.
        assertEquals(List.of("reUpload 0", "delete 0"), events);

        // Once the upload finishes the mask goes and a tap on it no longer retries.
        bean.setUploadProgress(1f);
        // No rebind follows setUploadProgress, so the retry stops only if the item reads the
        // bean's current progress when tapped.
        item.findViewById(R.id.mask).performClick();
        assertEquals(2, events.size());
    }
}
