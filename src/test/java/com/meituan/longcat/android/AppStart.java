package com.meituan.longcat.android;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): Robolectric creates MainApplication from the manifest; the launcher intent
 * starts its activity, then each activity the app starts; each screen's texts are printed and
 * drawn to target/start/screen-N.png. -Dstart.taps=id,id taps those views in turn (e.g.
 * tv_agree_agreement on the consent screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    int screens;

    @Test
    public void start() throws Exception {
        Activity screen = show(AndroidHost.launch(AndroidHost.launcherIntent()));
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                System.out.println("tap [" + tap.trim() + "]");
                AndroidHost.tap(screen, tap.trim());
                screen = follow(screen);
            }
        }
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
