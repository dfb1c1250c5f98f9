/*
 * Robolectric test that a signed-in conversation screen hosts its embedded home view, and that
 * opening the AI-create ratio picker starts a page on the expected bundle and component. No server
 * is started here; only the cold-start preferences are cleared afterwards.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNNestedFragment;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MRN from the conversation screen of a signed-in user: the home operation view, and the AI-create ratio picker. */
@RunWith(RobolectricTestRunner.class)
public class ConversationMrnTest {

    @After
    public void forgetConsent() {
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void homeViewAttachesAndTheRatioPickerOpensTheContainerOnItsBundle() throws Exception {
        ConversationActivity conversation = AndroidHost.signedInConversation();
        assertFalse(conversation.isFinishing());
        assertTrue(conversation.homeMrnView.isAttachedToWindow());
        // The home view counts as present once any MRNNestedFragment is among the activity's
        // fragments.
        Fragment operations = conversation.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MRNNestedFragment).findFirst().orElse(null);
        assertNotNull(operations);

        conversation.onOpenAiCreatorRatio("r1");
        // The picker is checked twice: first the started intent's mrn_component query parameter,
        // then the component and bundle that the launched MRNBaseActivity parsed from it.
        Intent picker = AndroidHost.nextStarted();
        assertEquals("longcat-aicreate-ratioselect", picker.getData().getQueryParameter("mrn_component"));
        MRNBaseActivity page = (MRNBaseActivity) AndroidHost.launch(picker);
        assertEquals("rn_lc_longcat-common", page.mrnDelegate.mrnUrl.bundleName);
        assertEquals("longcat-aicreate-ratioselect", page.mrnDelegate.mrnUrl.component);
    }
}
