// Stands in for the web container's media picker (com.sankuai.titans.widget.MediaWidget): opens the system
// content picker and hands the chosen items back as a "SELECTED_PHOTOS" list of Uri strings.
package com.sankuai.titans.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MediaWidget {
    private static final MediaWidget INSTANCE = new MediaWidget();

    public static MediaWidget getInstance() {
        return INSTANCE;
    }

    public void openMediaPicker(Activity activity, PickerBuilder builder) {
        if (activity == null || builder == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(builder.mediaType == null ? "*/*" : builder.mediaType + "/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, builder.maxCount > 1);
        activity.startActivityForResult(intent, builder.requestCode);
    }

    /** The picked items of a picker result; null when nothing was picked. */
    public static Bundle onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, String accessToken) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ArrayList<String> selected = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    selected.add(clipData.getItemAt(i).getUri().toString());
                }
            }
        } else if (data.getData() != null) {
            selected.add(data.getData().toString());
        }
        Bundle extras = new Bundle();
        extras.putStringArrayList("SELECTED_PHOTOS", selected);
        return extras;
    }
}
