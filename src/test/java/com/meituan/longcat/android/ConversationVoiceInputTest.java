/*
 * Exercises voice input on a conversation screen opened in a new conversation. The speak button is
 * pressed and released with synthetic touch events, Robolectric's audio shadow feeds the
 * microphone a generated tone, and the speech SDK's recogniser gets a server function that returns
 * a fixed phrase for any non-empty audio. The first test follows the audio from the press to the
 * level shown in the popup's wave, then from the release to the sent row and the API server's
 * answer. The second test denies the microphone permission and checks the request and the toast
 * after a grant. tearDown resets the static recogniser server and audio source.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.ai.speech.sdk.SpeechRecognizer;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.VoicePopupView;
import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.splash.ColdStartSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.locks.LockSupport;

import apiserver.LongcatApiServer;

/** Push to talk: the voice mode's speak button held and released, the microphone's speech recognised and sent. */
@RunWith(RobolectricTestRunner.class)
public class ConversationVoiceInputTest {
    private LongcatApiServer server;
    private ConversationActivity conversation;

    @Before
    public void signedInConversation() throws Exception {
        server = LongcatApiServer.start("agi.example");
        conversation = AndroidHost.inNewConversation();
        // The grant comes before any touch, so a press goes straight to recording; the second test
        // denies it again to reach the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone hears a 440 Hz tone, one 20 ms frame a read
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // A running sample index kept across reads, so the sine stays continuous from one
            // buffer to the next.
            private int sample;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, sample++) {
                    // Sample n is 3000·sin(2π·440·n/16000): at a 16 kHz rate one cycle is about 36
                    // samples, and the peak of ±3000 fits in a short.
                    buffer[offset + i] = (short) (3000 * Math.sin(2 * Math.PI * 440 * sample / 16000));
                }
                // Sleeping 20 ms on each read paces the source like live capture instead of
                // returning buffers as fast as the recorder asks.
                LockSupport.parkNanos(20_000_000L);
                // Always fills the whole request, so no read comes back short.
                return size;
            }
        });
        // the ASR server hears the words in any audio it was sent
        SpeechRecognizer.setServer(audio -> audio.length > 0 ? "明天会下雨吗" : "");
    }

    @After
    public void tearDown() {
        server.stop();
        // Both hooks are static; resetting them keeps this tone and phrase out of later tests.
        SpeechRecognizer.setServer(null);
        ShadowAudioRecord.clearSource();
        ColdStartSP.preferences.edit().clear().commit();
    }

    /**
     * Sends one touch at (10, 10) with equal down and event times, then runs the looper so the
     * view's handlers finish before the caller checks anything.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10f, 10f, 0);
        view.dispatchTouchEvent(event);
        // MotionEvent.obtain draws from a pool, so the event is handed back after dispatch.
        event.recycle();
        AndroidHost.idle();
    }

    @Test
    public void heldSpeakButtonShowsTheLevelAndReleaseSendsTheRecognisedText() throws Exception {
        AndroidHost.tap(conversation, "img_input_mode_voice");
        View speak = conversation.findViewById(R.id.tv_press_to_speak);
        assertTrue(speak.isShown());

        touch(speak, MotionEvent.ACTION_DOWN);
        VoicePopupView popup = conversation.voicePopupView;
        // Waits until recording is active and at least one level sample has reached the wave.
        AndroidHost.await(() -> popup.active && !popup.waveView.levels.isEmpty());
        assertTrue(conversation.findViewById(R.id.voice_input_container).isShown());
        assertTrue(popup.isShown() && popup.active);
        // a 3000-amplitude tone is about 67 dB: level 6 of the wave
        assertEquals(6, (int) popup.waveView.levels.get(0));

        // Release ends recording; the recognised phrase is sent as the user's message and the
        // server's answer is awaited.
        touch(speak, MotionEvent.ACTION_UP);
        AndroidHost.await(() -> AndroidHost.lastRow(conversation, UIMessageTypeEnum.RECEIVE_TEXT) != null
                && "You said: 明天会下雨吗".equals(AndroidHost.lastRow(conversation, UIMessageTypeEnum.RECEIVE_TEXT).getContent()));
        // The voice overlay is hidden after release.
        assertFalse(conversation.findViewById(R.id.voice_input_container).isShown());
        assertEquals("明天会下雨吗", AndroidHost.lastRow(conversation, UIMessageTypeEnum.SEND).getContent());
        assertEquals("You said: 明天会下雨吗", AndroidHost.lastRow(conversation, UIMessageTypeEnum.RECEIVE_TEXT).getContent());
    }

    /** Without the microphone permission the speak button asks for it; a grant in the system dialog is confirmed. */
    @Test
    public void speakButtonAsksForTheMicrophoneAndAGrantIsConfirmed() throws Exception {
        // Overrides the grant made in setup.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        AndroidHost.tap(conversation, "img_input_mode_voice");
        touch(conversation.findViewById(R.id.tv_press_to_speak), MotionEvent.ACTION_DOWN);
        // Robolectric records the request instead of showing a system dialog; its code and
        // permissions are passed back unchanged below.
        ShadowActivity.PermissionsRequest asked = shadowOf(conversation).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);

        // The grant is applied before the result is delivered, so a permission check inside the
        // handler agrees with the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        conversation.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        AndroidHost.idle();
        assertEquals(conversation.getString(R.string.permission_record_audio_result_success), ShadowToast.getTextOfLatestToast());
    }
}
