package com.meituan.longcat.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.LongcatApiServer;

/**
 * The start (README): the app's API host is served by its stand-in (stubs/apiserver) on loopback;
 * Robolectric creates MainApplication from the manifest; the launcher intent starts its activity,
 * then each activity the app starts; each screen's texts are printed and drawn to
 * target/start/screen-N.png. -Dstart.taps=step,step runs the steps in turn: "id" taps that view
 * (e.g. tv_agree_agreement on the consent screen), "id=text" types the text into that field. A step
 * that starts no new screen shows the current one again once what it started has run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class AppStart {
    int screens;

    @Test
    public void start() throws Exception {
        LongcatApiServer server = LongcatApiServer.start("agi.example");
        try {
            Activity screen = show(AndroidHost.launch(AndroidHost.launcherIntent()));
            for (String step : System.getProperty("start.taps", "").split(",")) {
                String[] idText = step.trim().split("=", 2);
                if (idText[0].isEmpty()) {
                    continue;
                }
                System.out.println((idText.length == 1 ? "tap [" : "type [") + step.trim() + "]");
                if (idText.length == 1) {
                    AndroidHost.tap(screen, idText[0]);
                } else {
                    type(screen, idText[0], idText[1]);
                }
                int shown = screens;
                screen = follow(screen);
                if (screens == shown) {
                    settle(screen);
                    screen = show(screen);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Types into the shown field as a keyboard does: the field takes focus and the text is committed through its input connection. */
    static void type(Activity screen, String idName, String text) {
        View field = screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
        if (field == null || !field.isShown()) {
            throw new IllegalStateException("no shown field " + idName + " on " + screen.getClass().getSimpleName());
        }
        field.requestFocus();
        field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        AndroidHost.idle();
    }

    /**
     * Idles the main looper as AndroidHost.await does until the screen's texts have held for a second;
     * each round draws a frame and lets 16 ms pass on the main looper, so animations (a drawer opening) run as on a device.
     */
    static void settle(Activity screen) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        List<List<String>> same = new ArrayList<>();
        AndroidHost.await(() -> {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            List<String> now = AndroidHost.texts(screen);
            if (!same.isEmpty() && !same.get(0).equals(now)) {
                same.clear();
            }
            same.add(now);
            return same.size() > 100;
        });
    }

    Activity follow(Activity screen) throws Exception {
        for (Intent next; (next = AndroidHost.nextStarted()) != null; ) {
            screen = show(AndroidHost.launch(next));
        }
        return screen;
    }

    Activity show(Activity activity) throws Exception {
        File png = new File("target/start/screen-" + (++screens) + ".png");
        System.out.println("== screen " + screens + ": " + activity.getClass().getName() + " (" + png + ")");
        for (String line : AndroidHost.texts(activity)) {
            System.out.println("   " + line);
        }
        AndroidHost.snapshot(activity, png);
        return follow(activity);
    }
}
