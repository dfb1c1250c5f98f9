package com.meituan.longcat.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.meituan.longcat.android.setting.SettingActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of Android under Robolectric: an activity is made through the app's
 * Instrumentation chain (as ActivityThread does), the launcher intent comes from the manifest,
 * and the screen is read and drawn.
 */
final class AndroidHost {
    private AndroidHost() {
    }

    static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the activity the intent names (an alias starts its target) and brings it to the front. */
    static Activity launch(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(app.getPackageManager());
        ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        Instrumentation instrumentation = ActivityThread.currentActivityThread().getInstrumentation();
        Activity activity = instrumentation.newActivity(app.getClassLoader(), name, intent);
        ActivityController<Activity> controller = ActivityController.of(activity, intent).create().start().postCreate(null).resume();
        // what ActivityController.visible() does, but with the bounded idle below: its own idle never
        // ends while an animation (a RecyclerView smooth scroll) posts frame after frame
        activity.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
        idle();
        controller.topActivityResumed(true);
        idle();
        return activity;
    }

    /** Runs the main looper's due tasks as Robolectric's idle does, for at most five seconds (an animation may never end). */
    static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.nanoTime() + 5_000_000_000L; !looper.isIdle() && System.nanoTime() < end; ) {
            looper.runOneTask();
        }
    }

    /** Idles the main looper in real time (at most five seconds) until DONE holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** From the launcher: the consent agreed to, a user (id 42) signed in, and the conversation screen that follows. */
    static ConversationActivity signedInConversation() throws Exception {
        return (ConversationActivity) launch(signIn());
    }

    /** From the launcher: the consent agreed to and a user (id 42) signed in; the screen the app asked for next, not yet started. */
    static Intent signIn() throws Exception {
        Activity consent = launch(launcherIntent());
        tap(consent, "tv_agree_agreement");
        Intent next = nextStarted();
        User user = new User();
        user.id = 42;
        user.token = "token";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user, 200);
        idle(); // the app's login handler stores the user before the conversation screen comes up
        return next;
    }

    /** A signed-in conversation screen (signedInConversation) in a new conversation that the server created. */
    static ConversationActivity inNewConversation() throws Exception {
        ConversationActivity conversation = signedInConversation();
        List<Boolean> created = new ArrayList<>();
        conversation.presenter.createNewConversation(created::add);
        await(() -> !created.isEmpty());
        return conversation;
    }

    /** Types the text into the input panel and taps send (the send button's image takes the tap), as a finger does. */
    static void send(ConversationActivity conversation, String text) {
        ((EditText) conversation.findViewById(R.id.et_input_text)).setText(text);
        idle();
        conversation.findViewById(R.id.img_send).findViewById(R.id.image).performClick();
        idle();
    }

    /** The last row of that type in the chat list, or null. */
    static UITextMessage lastRow(ConversationActivity conversation, UIMessageTypeEnum type) {
        UITextMessage last = null;
        for (UITextMessage row : conversation.getChatListAdapter().messageList) {
            if (row.getType() == type) {
                last = row;
            }
        }
        return last;
    }

    /** The next activity the app asked Android to start, or null. */
    static Intent nextStarted() {
        Instrumentation link = ActivityThread.currentActivityThread().getInstrumentation();
        // the app's links hand each start on to the host's own Instrumentation, which records it
        while (link instanceof MTInstrumentation && ((MTInstrumentation) link).base != null) {
            link = ((MTInstrumentation) link).base;
        }
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(link), "getNextStartedActivity");
    }

    /** The shown texts of the screen, one line each; clickable views with an id say "[id]". */
    static List<String> texts(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()).trim() : "";
        if (view.isClickable() && view.getId() != View.NO_ID) {
            text = "[" + view.getResources().getResourceEntryName(view.getId()) + "] " + text;
        }
        if (!text.isEmpty()) {
            lines.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }

    /** Taps the shown view with that id name, as a finger would. */
    static void tap(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null || !view.isShown()) {
            throw new IllegalStateException("no shown view " + idName + " on " + activity.getClass().getSimpleName());
        }
        view.performClick();
        idle();
    }

    /** Opens settings as a finger does: the menu button, the drawer's frames drawn until it is open (at most five seconds), its settings icon. */
    static SettingActivity openSettings(ConversationActivity conversation) throws Exception {
        tap(conversation, "img_left");
        View root = conversation.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 300 && !conversation.drawerLayout.isDrawerOpen(Gravity.START); i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        tap(conversation, "img_setting");
        return (SettingActivity) launch(nextStarted());
    }

    static void snapshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
