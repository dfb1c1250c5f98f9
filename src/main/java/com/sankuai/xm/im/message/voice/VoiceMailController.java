/*
 * Plays and records voice-mail audio through the AudioService and adds a crypto layer around both.
 * Playing an encrypted file first decrypts it on a pool thread into a transform path, then plays
 * that copy with a decorator that deletes the copy on completion or error. Recording to a path
 * that needs encryption wraps the listener so that the finished file is encrypted in place before
 * the caller hears about it. currentFile and playListener hold the latest play request, and the
 * background decrypt task reads them.
 */
package com.sankuai.xm.im.message.voice;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.sankuai.xm.base.service.AudioService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.trace.TraceRunnable;
import com.sankuai.xm.base.util.JavaFileUtils;
import com.sankuai.xm.base.util.PermissionUtils;
import com.sankuai.xm.base.voicemail.IAudioPlayListener;
import com.sankuai.xm.base.voicemail.IRecordListener;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.io.File;
import java.util.UUID;

public class VoiceMailController {

    /**
     * Looked up once. When it is null, playVoiceMail does nothing and startRecording returns
     * 10100.
     */
    public final AudioService audioService;

    public VoiceMailController() {
        this.audioService = ServiceManager.getService(AudioService.class);
    }

    /**
     * For encrypted input this is the decrypted transform path, not the original file; the decrypt
     * task returns early when it is null.
     */
    public String currentFile;
    public IAudioPlayListener playListener;

    public final void deleteTempFile(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Only a plain, unencrypted copy is deleted, so the source encrypted file is never removed
        // here.
        if (!CryptoProxy.getInstance().isAvailable() || CryptoProxy.getInstance().isEncrypted(path)) {
            //加密依赖库不可用
            //不需要进行文件转码
            return;
        }
        JavaFileUtils.deleteFile(path);
    }

    public final void playVoiceMail(String msgUuid, final String file, IAudioPlayListener listener) {
        if (audioService != null) {
            IMLog.logDebug("IMMgr.playVoiceMail, msguuid=%s, file=%s", msgUuid, file);
            if (CryptoProxy.getInstance().isEncrypted(file)) {
                final String securePath = CryptoProxy.getInstance().getTransformPath(file);
                // The decorator removes the decrypted copy once playback finishes or fails.
                playListener = new SecurityPlayListenerDecorator(listener, securePath);
                currentFile = securePath;
                ThreadPoolScheduler.getInstance().runOnPoolThread(24, 3, new TraceRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (currentFile == null) {
                            return;
                        }
                        // Decryption writes the plain audio from file to securePath using mode 1
                        // before playback begins.
                        int destroy = CryptoProxy.getInstance().transformFile(file, securePath, 1);
                        if (destroy != 0) {
                            //解码失败
                            JavaFileUtils.deleteFile(file);
                            // Reports failure through the decorator, so the caller is notified and
                            // the temporary copy is removed.
                            if (playListener != null) {
                                ((SecurityPlayListenerDecorator) playListener).onError(null, -1004, 10006);
                            }
                            return;
                        }
                        // Uses the playListener field as it stands when the task runs, not the
                        // listener passed to this call.
                        audioService.playVoiceMail(securePath, playListener, 0);
                    }
                }));
            } else {
                currentFile = file;
                audioService.playVoiceMail(file, listener, 0);
            }
        }
    }

    public final int startRecording(IRecordListener listener) {
        int ret = 0;
        IMClient client = IMClient.getInstance();
        client.checkInit();

        // Returns 10017 without touching the audio service when the microphone check fails.
        if (!PermissionUtils.checkPermission(client.context, "Microphone", "PERMISSION_TOKEN_PLACEHOLDER", false)) {
            return 10017;
        }

        if (audioService != null) {
            // Each recording gets a unique file name, a random UUID with ".amr" added, in media
            // directory 2.
            String fileName = IMClient.getInstance().getMediaDirectory(2) +
                    UUID.randomUUID().toString() + ".amr";

            IRecordListener newListener = null;
            if (CryptoProxy.getInstance().needEncrypt(fileName)) {
                newListener = new SecurityRecordListenerDecorator(listener);
            } else {
                newListener = listener;
            }
            audioService.startRecordVoice(fileName, newListener);
            ret = 0;
        } else {
            ret = 10100;
        }
        return ret;
    }

    public final class SecurityRecordListenerDecorator implements IRecordListener {


        public IRecordListener delegate;

        public SecurityRecordListenerDecorator(IRecordListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onStart(String file) {
            if (delegate != null) {
                delegate.onStart(file);
            }
        }

        @Override
        public void onFinish(long duration, long size, File file) {
            // Moves the recording to the transform path, then transforms it back into the original
            // path with mode 2. If the move or the transform fails, the caller gets
            // onError(oldFile) instead of onFinish.
            final String oldFile = file.getAbsolutePath();
            CryptoProxy proxy = CryptoProxy.getInstance();
            if (proxy.needEncrypt(oldFile)) {
                String newFile = CryptoProxy.getInstance().getTransformPath(oldFile);
                boolean ret = false;
                // Uses the configured file operator when there is one, otherwise the default move;
                // ret is true when the move failed.
                if (JavaFileUtils.getFileOperator() != null) {
                    ret = !JavaFileUtils.getFileOperator().move(oldFile, newFile);
                } else {
                    ret = !JavaFileUtils.moveFile(oldFile, newFile);
                }
                int destroy = 2;
                if (ret || (destroy = proxy.transformFile(newFile, oldFile, destroy)) != 0) {
                    onError(oldFile);
                    return;
                }
            }

            if (delegate != null) {
                // On success the caller receives the same File object, whose path now holds the
                // transformed contents.
                delegate.onFinish(duration, size, file);
            }
        }

        @Override
        public void onError(String file) {
            if (delegate != null) {
                delegate.onError(file);
            }
        }
    }

    public final class SecurityPlayListenerDecorator implements IAudioPlayListener {

        public IAudioPlayListener delegate;
        /**
         * Path of the decrypted temporary copy that is deleted when playback ends.
         */
        public String audioFile;

        public SecurityPlayListenerDecorator(IAudioPlayListener delegate, String audioFile) {
            this.delegate = delegate;
            this.audioFile = audioFile;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (delegate != null) {
                delegate.onPrepared(mp);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            deleteTempFile(audioFile);
            if (delegate != null) {
                delegate.onCompletion(mp);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The copy is deleted before delegating. With no delegate, false is returned so the
            // error is treated as unhandled.
            deleteTempFile(audioFile);
            if (delegate != null) {
                return delegate.onError(mp, what, extra);
            }
            return false;
        }
    }
}
