/*
 * Exercises the conversation's input-panel media buttons against a local API server that also
 * answers for the object-store host. The album test grants storage permission, taps the album
 * card, and hands back a freshly written PNG as the album's result. It then waits until the panel
 * holds that image with an uploaded URL and checks that the server received the whole file. The
 * camera test goes through the app's explanation dialog and the permission request, feeds back a
 * grant, and expects the camera screen to start. tearDown removes the route, stops the server and
 * clears the cold-start preferences.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.appcompat.app.AlertDialog;

import com.meituan.longcat.android.common.media.CameraXActivity;
import com.meituan.longcat.android.common.media.RecentAlbumActivity;
import com.meituan.longcat.android.common.view.inputpanel.InputPanelView;
import com.meituan.longcat.android.common.view.inputpanel.SelectImageBean;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import apiserver.LongcatApiServer;

/**
 * Media from the conversation's input panel: an album image picked is shown in the panel, uploaded through Mss to the
 * local object store, its URL handed back; the camera opens once its permission is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationAlbumTest {
    private LongcatApiServer server;

    @Before
    public void startServer() throws Exception {
        server = LongcatApiServer.start("agi.example");
        // the object store's host is routed to the same local server (a setting, as for the API)
        System.setProperty("network.route.objects.storage.example", server.baseUrl());
    }

    @After
    public void tearDown() {
        // Cleared so the route does not leak into later tests in the same JVM.
        System.clearProperty("network.route.objects.storage.example");
        server.stop();
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void pickedAlbumImageIsShownInThePanelAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConversationActivity conversation = AndroidHost.signedInConversation();
        // Storage access is granted before the tap, so the tap is expected to start the album
        // screen straight away.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        conversation.findViewById(R.id.bottom_menu_card_album).performClick();
        AndroidHost.idle();
        // The album screen itself is never launched; the test writes the picked file and delivers
        // the album's result directly.
        Intent album = AndroidHost.nextStarted();
        assertEquals(RecentAlbumActivity.class.getName(), album.getComponent().getClassName());
        // A real 8×6 PNG gives the upload actual bytes, and the last assertion compares their
        // count with this file's length.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        // the host hands the album's answer back for the app's request code (AlbumPicker.REQUEST_CODE)
        conversation.onActivityResult(10001, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result_paths", paths));

        InputPanelView panel = conversation.findViewById(R.id.inputPanelView);
        // The image can appear in the panel before its upload ends, so the wait also requires a
        // file URL.
        AndroidHost.await(() -> panel.getSelectImage() != null && !panel.getSelectImage().isEmpty()
                && panel.getSelectImage().get(0).getFileUrl() != null);
        List<SelectImageBean> shown = panel.getSelectImage();
        assertEquals(1, shown.size());
        assertEquals(picked.getPath(), shown.get(0).getLocalFilePath());
        String url = shown.get(0).getFileUrl();
        assertTrue(String.valueOf(url), url != null && url.startsWith("https://objects.storage.example/"));
        assertEquals(picked.length(), server.uploads.get(url.substring("https://objects.storage.example/".length())).length);
    }

    @Test
    public void cameraPermissionGrantedInTheSystemDialogOpensTheCamera() throws Exception {
        ConversationActivity conversation = AndroidHost.signedInConversation();
        conversation.findViewById(R.id.bottom_menu_card_camera).performClick();
        AndroidHost.idle();
        // the app's dialog tells why, its button asks Android for the permission
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AndroidHost.idle();
        // Robolectric records the activity's last permission request; its request code and
        // permission array are reused below to answer it.
        ShadowActivity.PermissionsRequest asked = shadowOf(conversation).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        // the person grants it in the system dialog; the host hands the result back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        conversation.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        AndroidHost.idle();
        // The started component must be CameraXActivity in the app's own package.
        assertEquals(new ComponentName(conversation, CameraXActivity.class), AndroidHost.nextStarted().getComponent());
    }
}
