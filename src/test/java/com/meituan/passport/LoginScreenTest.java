/*
 * Drives the SMS login screen inside LoginActivity under Robolectric. The tests type into its
 * fields, click its buttons and drain the main looper so that posted work finishes before the
 * asserts. openLoginScreen subscribes to the user center's login events before setup, then finds
 * the fragment in the login container. The tests cover opening the screen, refusing an empty
 * number, a completed login that finishes with RESULT_OK, a wrong code's error tip and a back
 * press reported as cancel. A last test checks the arguments that the two bind-phone pages read.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.bindphone.BindPhoneMobileIndexFragment;
import com.meituan.passport.bindphone.DynamicBindPhoneFragment;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.login.fragment.ElderDynamicAccountLoginFragment;
import com.meituan.passport.utils.Arguments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the login events this test saw, in the order they arrived, as filled by the
     * subscription in openLoginScreen.
     */
    private final List<UserCenter.LoginEvent> events = new ArrayList<>();

    private DynamicAccountLoginFragment openLoginScreen(ActivityController<LoginActivity> controller) {
        // Subscribed before setup, so that nothing the screen emits from then on is missed.
        UserCenter.getInstance(context).loginEventObservable().subscribe(events::add);
        controller.setup();
        // The cast needs the container to hold a DynamicAccountLoginFragment or a subclass of it;
        // anything else throws ClassCastException.
        return (DynamicAccountLoginFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.passport_login_container);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so the results posted by clicks are in place
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLoginActivityOpensTheSmsLoginScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // This only records the start intent on the launching activity. The login activity is
        // built separately below so its screen can be inspected.
        UserCenter.getInstance(from).startLoginActivity(from);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        DynamicAccountLoginFragment screen = openLoginScreen(Robolectric.buildActivity(LoginActivity.class));
        // The fragment found is the elder variant of the SMS login fragment, with the number field
        // visible.
        assertTrue(screen instanceof ElderDynamicAccountLoginFragment);
        assertTrue(screen.mobileInput.isShown());
    }

    @Test
    public void emptyPhoneNumberIsRefused() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
        DynamicAccountLoginFragment screen = openLoginScreen(controller);
        // A code alone is not enough. With the number empty, the login button stays disabled and
        // neither click changes any state.
        screen.codeInput.setText("123456");
        assertFalse(screen.loginButton.isEnabled());
        screen.loginButton.performClick();
        screen.resendCodeView.performClick();
        idle();
        assertFalse(UserCenter.getInstance(context).isLogin());
        assertTrue(events.isEmpty());
        assertFalse(controller.get().isFinishing());
        // The hint stays empty because no code was sent.
        assertEquals("", screen.mobileHintView.getText().toString());
    }

    @Test
    public void completedLoginSignsInAndClosesTheScreen() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
        DynamicAccountLoginFragment screen = openLoginScreen(controller);
        screen.mobileInput.setText("13800138000");
        screen.resendCodeView.performClick();
        idle();
        // The hint must equal this exact text, which includes the number typed. The resend view is
        // then disabled.
        assertEquals("验证码已发送至 13800138000", screen.mobileHintView.getText().toString());
        assertFalse(screen.resendCodeView.isEnabled());
        screen.codeInput.setText("123456");
        // A number together with a six-digit code enables login.
        assertTrue(screen.loginButton.isEnabled());
        screen.loginButton.performClick();
        idle();
        UserCenter userCenter = UserCenter.getInstance(context);
        assertTrue(userCenter.isLogin());
        assertEquals(1, events.size());
        assertEquals(UserCenter.LoginEventType.login, events.get(0).type);
        // The event's user carries the same token that the user center now stores.
        assertEquals(userCenter.getToken(), events.get(0).user.token);
        // The login type recorded for this path is 200.
        assertEquals(200, userCenter.getLoginType());
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void wrongCodeShowsTheScreensErrorTip() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
        DynamicAccountLoginFragment screen = openLoginScreen(controller);
        screen.mobileInput.setText("13800138000");
        // A two-digit code is clicked through. The screen answers with its SMS code error tip and
        // stays open.
        screen.codeInput.setText("12");
        screen.loginButton.performClick();
        idle();
        TextView tips = screen.tipsTextView;
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(context.getString(R.string.passport_sms_code_error), tips.getText().toString());
        assertFalse(UserCenter.getInstance(context).isLogin());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void backWithoutLoginReportsCancel() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class);
        openLoginScreen(controller);
        // Backing out before any login emits exactly one cancel event.
        controller.get().onBackPressed();
        idle();
        assertEquals(1, events.size());
        assertEquals(UserCenter.LoginEventType.cancel, events.get(0).type);
    }

    @Test
    public void bindPhonePagesReadTheTicketAndTheNumberTheyArePassed() {
        // The first page is given only a ticket. initArguments(null) reads it from the fragment
        // arguments and leaves sessionId null.
        Arguments.Builder fromActivity = new Arguments.Builder();
        fromActivity.ticket = "ticket-9";
        BindPhoneMobileIndexFragment numberPage = new BindPhoneMobileIndexFragment();
        numberPage.setArguments(fromActivity.build());
        numberPage.initArguments(null);
        assertEquals("ticket-9", numberPage.ticket);
        assertNull(numberPage.sessionId);

        Arguments.Builder fromNumberPage = new Arguments.Builder();
        fromNumberPage.ticket = numberPage.ticket;
        fromNumberPage.mobile = "13800138000";
        fromNumberPage.countryCode = "86";
        DynamicBindPhoneFragment codePage = new DynamicBindPhoneFragment();
        codePage.setArguments(fromNumberPage.build());
        codePage.initArguments(null);
        // On the code page, the mobile number arrives in token and the country code in sessionId,
        // while the ticket is passed through unchanged.
        assertEquals("13800138000", codePage.token);
        assertEquals("86", codePage.sessionId);
        assertEquals("ticket-9", codePage.ticket);
    }
}
