package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNNestedFragment;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MRN from the conversation screen of a signed-in user: the home operation view, and the AI-create ratio picker. */
@RunWith(RobolectricTestRunner.class)
public class ConversationMrnTest {

    @After
    public void forgetConsent() {
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void homeViewAttachesAndTheRatioPickerOpensTheContainerOnItsBundle() throws Exception {
        Activity consent = AndroidHost.launch(AndroidHost.launcherIntent());
        AndroidHost.tap(consent, "tv_agree_agreement");
        Intent next = AndroidHost.nextStarted();
        User user = new User();
        user.id = 42;
        user.token = "token";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user, 200);

        ConversationActivity conversation = (ConversationActivity) AndroidHost.launch(next);
        assertFalse(conversation.isFinishing());
        assertTrue(conversation.homeMrnView.isAttachedToWindow());
        Fragment operations = conversation.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MRNNestedFragment).findFirst().orElse(null);
        assertNotNull(operations);

        conversation.onOpenAiCreatorRatio("r1");
        Intent picker = AndroidHost.nextStarted();
        assertEquals("longcat-aicreate-ratioselect", picker.getData().getQueryParameter("mrn_component"));
        MRNBaseActivity page = (MRNBaseActivity) AndroidHost.launch(picker);
        assertEquals("rn_lc_longcat-common", page.mrnDelegate.mrnUrl.bundleName);
        assertEquals("longcat-aicreate-ratioselect", page.mrnDelegate.mrnUrl.component);
    }
}
