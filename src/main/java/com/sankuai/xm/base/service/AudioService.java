/*
 * Defines voice recording and voice-mail playback. Recording goes to a path and reports to a
 * listener, with amplitude polling, playback by type, speaker switching and a settable audio
 * configuration.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.voicemail.AudioConfig;
import com.sankuai.xm.base.voicemail.IAudioPlayListener;
import com.sankuai.xm.base.voicemail.IRecordListener;

public interface AudioService extends IService {
    void cancelRecordVoice();

    int getAmplitude();

    AudioConfig getAudioConfig();

    void playVoiceMail(String path, IAudioPlayListener listener, int type);

    void setAudioConfig(AudioConfig audioConfig);

    void speakPhoneModeChange(boolean speakerOn, boolean force);

    void startRecordVoice(String path, IRecordListener listener);

    void stopPlayVoiceMail();

    void stopRecordVoice();
}
