/*
 * Runs one shared audio recorder whose settings come from startParam and whose events go out
 * through msiContext. start() validates the parameters on an executor thread, opens a
 * privacy-wrapped audio record, and loops, reading buffers into an encoder and a file until the
 * shared volatile state leaves RECORDING and PAUSED. pause(), resume(), stop() and abort() run on
 * other threads and steer that loop only by changing state, using lock to wake the worker when it
 * is blocked in a pause. After the loop, a last frame event is dispatched, and if any audio was
 * written an onStop event follows with the file path, size and duration. msiContext and startParam
 * must be set before start(), which reports an error if either is null.
 */
package com.meituan.msi.api.record;

import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.VisibleForTesting;

import com.google.gson.JsonElement;
import com.meituan.android.privacy.interfaces.MtAudioRecord;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.provider.ContainerFileProvider;
import com.meituan.msi.util.MSIExecutors;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class RecordManager {
    /**
     * Exact, case-sensitive values accepted for param.format; an empty format is also allowed and
     * later defaults to aac.
     */
    public static final HashSet supportedFormats;
    /**
     * Boxed Integer sample rates; start() looks them up with Integer.valueOf, and each one has a
     * bit-rate range in the switch inside start().
     */
    public static final HashSet sampleRates;
    /**
     * Accepted audioSource names; names without their own branch in start(), such as auto,
     * buildInMic and headsetMic, fall through to source 0.
     */
    public static final HashSet audioSources;
    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully constructed
     * object; reportError() also reaches stopNotification() through this field.
     */
    public static volatile RecordManager instance;
    public MsiContext msiContext;
    public StartParam startParam;
    /**
     * Monitor the worker waits on while paused; resume(), stop() and abort() notify it when they
     * leave PAUSED.
     */
    public final Object lock = new Object();
    /**
     * Volatile because API calls write it and the recording thread reads it on each loop pass; it
     * is the only signal the loop uses to pause or end.
     */
    public volatile RecorderState state = RecorderState.IDLE;
    /**
     * Set by the worker once recording begins; resume() uses it as the event id, while other
     * events use the id read from the context.
     */
    public volatile String taskId = "";
    /**
     * Guards stopNotification() so the stop intent is sent at most once until the flag is set
     * again.
     */
    public boolean notificationShowing = false;

    static {
        supportedFormats = new HashSet();
        audioSources = new HashSet();
        sampleRates = new HashSet();
        supportedFormats.add("aac");
        supportedFormats.add("PCM");
        supportedFormats.add("wav");
        sampleRates.add(8000);
        sampleRates.add(11025);
        sampleRates.add(12000);
        sampleRates.add(16000);
        sampleRates.add(22050);
        sampleRates.add(24000);
        sampleRates.add(32000);
        sampleRates.add(44100);
        sampleRates.add(48000);
        audioSources.add("auto");
        audioSources.add("buildInMic");
        audioSources.add("headsetMic");
        audioSources.add("mic");
        audioSources.add("camcorder");
        audioSources.add("voice_communication");
        audioSources.add("voice_recognition");
    }

    /**
     * Lazily creates the shared instance; the inner null check stops two threads that both saw
     * null from each creating a manager.
     */
    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    @VisibleForTesting
    public enum RecorderState {
        IDLE,
        RECORDING,
        PAUSED
    }

    /**
     * Returns the taskId from the request's inner arguments, or an empty string when it is absent,
     * empty, or cannot be read as a string and throws.
     */
    public static String getTaskId(MsiContext context) {
        try {
            JsonElement jsonElement = context.getInnerArgs().get("taskId");
            if (jsonElement != null) {
                String asString = jsonElement.getAsString();
                if (!TextUtils.isEmpty(asString)) {
                    return asString;
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Sends a RecorderManager.onError event with the given code, logs it with the request
     * arguments, and stops the notification. With a null context it only logs, and an empty
     * message becomes "error".
     */
    public static void reportError(String message, int errCode, MsiContext context) {
        if (context == null) {
            ApiLog.e("error, msiContext is null!!");
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = "error";
        }
        OnErrorEvent onErrorEvent = new OnErrorEvent();
        onErrorEvent.errMsg = message;
        onErrorEvent.errCode = errCode;
        context.dispatchEvent(null, "RecorderManager.onError", onErrorEvent, getTaskId(context));
        ApiLog.e("RecordApi#error " + onErrorEvent.errMsg + " args:" + context.getRequestArgs().toString());
        instance.stopNotification();
    }

    /**
     * Asks RecordService to remove its notification through an intent action, then clears the flag
     * so repeated calls do nothing.
     */
    public final void stopNotification() {
        if (this.notificationShowing) {
            Intent intent = new Intent(ApiPortalGlobalEnv.context, RecordService.class);
            intent.setAction("ACTION_STOP_NOTIFICATION");
            ApiPortalGlobalEnv.context.startService(intent);
            this.notificationShowing = false;
        }
    }

    /**
     * Ends recording without a success callback. From PAUSED the worker must be woken, or it would
     * stay in wait(); from RECORDING the loop sees IDLE at its next check and exits.
     */
    public final void abort() {
        RecorderState recorderState = RecorderState.IDLE;
        if (this.state == RecorderState.PAUSED) {
            synchronized (this.lock) {
                // notify runs before the state change, but the woken worker cannot return from
                // wait() until this block releases the lock, so it sees IDLE.
                this.lock.notify();
                this.state = recorderState;
            }
        } else if (this.state == RecorderState.RECORDING) {
            this.state = recorderState;
        }
    }

    /**
     * Only flips the state; the worker notices PAUSED at the top of its next loop pass, after the
     * current read, and blocks there.
     */
    public final void pause() {
        if (this.state == RecorderState.RECORDING) {
            synchronized (this.lock) {
                this.state = RecorderState.PAUSED;
            }
            return;
        }
        reportError("operateRecorder:fail not recording", 500, this.msiContext);
    }

    /**
     * Wakes a paused worker and reports onResume. In IDLE or RECORDING it reports an error
     * instead, and with no context it only logs.
     */
    public final void resume() {
        RecorderState recorderState = RecorderState.RECORDING;
        MsiContext context = this.msiContext;
        if (context == null) {
            ApiLog.e("resume msiContext is null !!");
        } else if (this.state == RecorderState.PAUSED) {
            synchronized (this.lock) {
                this.lock.notify();
                this.state = recorderState;
            }
            // Uses the stored taskId of the running session rather than the id of the current
            // request.
            this.msiContext.dispatchEvent(null, "RecorderManager.onResume", new Object(), this.taskId);
        } else if (this.state == RecorderState.IDLE) {
            reportError("operateRecorder:fail resume record fail", 500, context);
        } else if (this.state == recorderState) {
            reportError("operateRecorder:fail not paused", 500, context);
        }
    }

    /**
     * Checks preconditions on the caller thread, then runs all parameter validation and the
     * recording itself on an executor thread. Success is reported only after the audio record has
     * started, and every validation failure goes through reportError.
     */
    public final void start() {
        if (this.startParam == null || this.msiContext == null) {
            reportError("startParam or msiContext is null", 400, this.msiContext);
        } else if (this.state != RecorderState.IDLE) {
            reportError("operateRecorder:fail is recording or paused", 10002, this.msiContext);
        } else {
            MSIExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    RecordManager manager = RecordManager.this;
                    StartParam param = manager.startParam;
                    MsiContext context = manager.msiContext;
                    RecorderState recording = RecorderState.RECORDING;
                    RecorderState paused = RecorderState.PAUSED;
                    RecorderState idle = RecorderState.IDLE;
                    // Read from the context captured above, so every event of this run carries
                    // this id.
                    String taskId = getTaskId(context);
                    if (param.sampleRate <= 0) {
                        reportError("sampleRate must be a positive number", 400, context);
                        return;
                    }
                    // Example: 44100 passes this check, while 44000 is rejected before any
                    // bit-rate check.
                    if (!sampleRates.contains(Integer.valueOf(param.sampleRate))) {
                        reportError("encodeBitRate must be one value of [8000,11025,12000,16000,22050,24000,32000,44100,48000]", 400, context);
                        return;
                    }
                    int sampleRate = param.sampleRate;
                    int encodeBitRate = param.encodeBitRate;
                    boolean validBitRate;
                    // the allowed bit rate range depends on the sample rate
                    switch (sampleRate) {
                        case 8000:
                        case 11025:
                            validBitRate = encodeBitRate >= 16000 && encodeBitRate <= 48000;
                            break;
                        case 12000:
                            validBitRate = encodeBitRate >= 24000 && encodeBitRate <= 64000;
                            break;
                        // Example: at 16000 Hz a bit rate of 64000 is accepted, while 128000 fails
                        // and is reported below as an invalid encodeBitRate.
                        case 16000:
                            validBitRate = encodeBitRate >= 24000 && encodeBitRate <= 96000;
                            break;
                        case 22050:
                        case 24000:
                            validBitRate = encodeBitRate >= 32000 && encodeBitRate <= 128000;
                            break;
                        case 32000:
                            validBitRate = encodeBitRate >= 48000 && encodeBitRate <= 192000;
                            break;
                        case 44100:
                        case 48000:
                            validBitRate = encodeBitRate >= 64000 && encodeBitRate <= 320000;
                            break;
                        // Not reached for rates that passed the set check above; it keeps
                        // validBitRate definitely assigned.
                        default:
                            validBitRate = false;
                            break;
                    }
                    if (!validBitRate) {
                        reportError("invalid encodeBitRate " + param.encodeBitRate, 400, context);
                        return;
                    }
                    int numberOfChannels = param.numberOfChannels;
                    if (numberOfChannels != 1 && numberOfChannels != 2) {
                        reportError("numberOfChannels must be 1 or 2", 400, context);
                        return;
                    }
                    // Membership is case-sensitive, so only the exact stored spellings pass.
                    if (!TextUtils.isEmpty(param.format) && !RecordManager.supportedFormats.contains(param.format)) {
                        reportError("format must be aac or pcm or wav", 400, context);
                        return;
                    }
                    // A null or empty format defaults to aac, which also selects the aac encoder
                    // and the file extension.
                    if (TextUtils.isEmpty(param.format)) {
                        param.format = "aac";
                    }
                    // The same channel value is passed to both the buffer-size query and the
                    // record creation, so the two agree.
                    int channelConfig = numberOfChannels == 2 ? 12 : 1;
                    String format = param.format;
                    // The read buffer below uses exactly this minimum size. Zero and -1 are
                    // treated as the two failure results described in the messages.
                    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, 2);
                    if (minBufferSize == 0) {
                        reportError("the parameter combination is not supported", 10005, context);
                        return;
                    } else if (minBufferSize == -1) {
                        reportError("there was an error querying the buffer size", 10005, context);
                        return;
                    }
                    ByteArrayOutputStream frameBuffer = null;
                    int frameBytes;
                    // frameSize is in kilobytes: 4 gives frameBytes 4096. Without frameSize no
                    // frame events are sent, and frameBytes stays 0 and unused.
                    if (param.frameSize != null) {
                        if (param.frameSize.intValue() <= 0) {
                            reportError("errType:4, err:start record occur exception", 10003, context);
                            return;
                        }
                        frameBuffer = new ByteArrayOutputStream();
                        frameBytes = param.frameSize.intValue() * 1024;
                    } else {
                        frameBytes = 0;
                    }
                    // A null audioSource also fails this check.
                    if (!RecordManager.audioSources.contains(param.audioSource)) {
                        reportError("invalid audioSource:" + param.audioSource, 400, context);
                        return;
                    }
                    String audioSourceName = param.audioSource;
                    int audioSource;
                    // Only four names get their own source number; the other accepted names use 0.
                    if ("mic".equals(audioSourceName)) {
                        audioSource = 1;
                    } else if ("camcorder".equals(audioSourceName)) {
                        audioSource = 5;
                    } else if ("voice_communication".equals(audioSourceName)) {
                        audioSource = 7;
                    } else if ("voice_recognition".equals(audioSourceName)) {
                        audioSource = 6;
                    } else {
                        audioSource = 0;
                    }
                    // Duration is in milliseconds and is compared against the recorded time in the
                    // loop; zero or a negative value is rejected.
                    if (param.duration <= 0) {
                        reportError("operateRecorder:fail:start record fail", 400, context);
                        return;
                    }
                    String sceneToken = "";
                    // _mt is optional; without it the sceneToken passed to the privacy wrapper is
                    // empty and audio focus is not requested.
                    if (param._mt != null) {
                        sceneToken = param._mt.sceneToken;
                        if (param._mt.isInterruptPlayer) {
                            ((AudioManager) ApiPortalGlobalEnv.context.getSystemService("audio")).requestAudioFocus(null, 3, 1);
                        }
                    }
                    MtAudioRecord record = Privacy.createAudioRecord(sceneToken, audioSource, sampleRate, channelConfig, 2, minBufferSize);
                    AudioEncoder encoder = EncoderFactory.createEncoder(format, sampleRate, encodeBitRate, numberOfChannels);
                    byte[] buffer = new byte[minBufferSize];
                    // Example: format PCM produces recorder_<time>.pcm, because the extension is
                    // lower-cased.
                    String fileName = "recorder_" + System.currentTimeMillis() + "." + format.toLowerCase();
                    String tempFileName = context.getFileProvider().getTempFileName(fileName, 0);
                    // The path joins the provider's tmp directory string directly with the temp
                    // name; tempFileName is later turned into the container path for onStop.
                    File file = new File(context.getFileProvider().getTmpDir() + tempFileName);
                    boolean hasData = false;
                    long millis = 0;
                    FileOutputStream fileOutputStream = null;
                    try {
                        // Any leftover file with this name is replaced, so the output starts
                        // empty.
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        fileOutputStream = new FileOutputStream(file);
                        record.startRecording();
                        // State moves to RECORDING only from IDLE; if it changed meanwhile, the
                        // loop condition below decides whether the run continues.
                        if (manager.state == idle) {
                            manager.taskId = taskId;
                            manager.state = recording;
                        }
                        // The start call succeeds here, after the record has started, not when the
                        // task was queued.
                        context.onSuccess("");
                        context.dispatchEvent(null, "RecorderManager.onStart", new Object(), taskId);
                        long startNanos = System.nanoTime();
                        ByteArrayOutputStream wavBuffer = new ByteArrayOutputStream();
                        long elapsedNanos = 0;
                        long pausedNanos = 0;
                        // Each pass honours a pause, reads one buffer, emits frames, writes or
                        // collects audio, then checks the duration limit.
                        while (true) {
                            if (manager.state != recording && manager.state != paused) {
                                break;
                            }
                            if (manager.state == paused) {
                                // block until resume() or stop() notifies; paused time is excluded from the duration
                                long pauseStart;
                                synchronized (manager.lock) {
                                    pauseStart = System.nanoTime();
                                    context.dispatchEvent(null, "RecorderManager.onPause", new Object(), taskId);
                                    while (manager.state == paused) {
                                        manager.lock.wait();
                                    }
                                }
                                // Example: 10 s since start with 3 s spent waiting here gives an
                                // elapsed time of 7 s.
                                pausedNanos += System.nanoTime() - pauseStart;
                            }
                            // Blocking read of up to minBufferSize bytes; a positive result is the
                            // byte count.
                            int read = record.read(buffer, 0, buffer.length);
                            if (read > 0) {
                                if (frameBuffer != null) {
                                    frameBuffer.write(buffer, 0, read);
                                    // emit complete frames and keep the remainder for the next read
                                    while (frameBuffer.size() >= frameBytes) {
                                        // Example with frameBytes 4096: 5000 buffered bytes yield
                                        // one 4096-byte frame and leave 904 bytes for the next
                                        // read.
                                        byte[] frame = Arrays.copyOfRange(frameBuffer.toByteArray(), 0, frameBytes);
                                        OnFrameRecordedEvent onFrameRecordedEvent = new OnFrameRecordedEvent();
                                        onFrameRecordedEvent.frameBuffer = Base64.encodeToString(frame, 2);
                                        context.dispatchEvent(null, "RecorderManager.onFrameRecorded", onFrameRecordedEvent, taskId);
                                        byte[] remainder = Arrays.copyOfRange(frameBuffer.toByteArray(), frameBytes, frameBuffer.size());
                                        frameBuffer.reset();
                                        frameBuffer.write(remainder, 0, remainder.length);
                                    }
                                }
                                // Non-wav formats are encoded and flushed per buffer; wav data
                                // stays in memory until the loop ends.
                                if (!format.equals("wav")) {
                                    fileOutputStream.write(encoder.offerEncoder(Arrays.copyOf(buffer, read)));
                                    fileOutputStream.flush();
                                } else {
                                    wavBuffer.write(buffer, 0, read);
                                }
                                hasData = true;
                            } else if (read <= 0) {
                                manager.state = idle;
                                OnErrorEvent onErrorEvent = new OnErrorEvent();
                                onErrorEvent.errMsg = manager.getReadErrorMessage(read);
                                onErrorEvent.errCode = 500;
                                context.dispatchEvent(null, "RecorderManager.onError", onErrorEvent, taskId);
                                ApiLog.e("RecordApi#startImpl " + onErrorEvent.errMsg + " " + param.toString());
                            }
                            elapsedNanos = System.nanoTime() - startNanos - pausedNanos;
                            // The time limit ends only a RECORDING run; it stops like stop() but
                            // sends no onSuccess.
                            if (TimeUnit.NANOSECONDS.toMillis(elapsedNanos) >= param.duration && manager.state == recording) {
                                manager.state = idle;
                                manager.stopNotification();
                            }
                        }
                        record.stop();
                        if (format.equals("wav")) {
                            // wav audio is encoded in one call from all collected bytes.
                            fileOutputStream.write(encoder.offerEncoder(wavBuffer.toByteArray()));
                        }
                        encoder.close();
                        // Cleared so the finally block does not close the encoder a second time.
                        encoder = null;
                        wavBuffer.close();
                        fileOutputStream.close();
                        // Duration is recorded only on a normal finish; every exception path
                        // clears hasData, so no onStop is sent.
                        millis = TimeUnit.NANOSECONDS.toMillis(elapsedNanos);
                    } catch (FileNotFoundException e) {
                        hasData = false;
                        reportError(e.getMessage() + " " + file.getAbsolutePath(), 500, context);
                    } catch (IOException e) {
                        hasData = false;
                        reportError(e.getMessage(), 500, context);
                    } catch (Exception e) {
                        hasData = false;
                        reportError(e.getMessage(), 500, context);
                    } finally {
                        // Released on every path, including exceptions; close failures here are
                        // ignored so cleanup cannot throw.
                        if (record != null) {
                            record.release();
                        }
                        if (encoder != null) {
                            try {
                                encoder.close();
                            } catch (Exception ignored) {
                            }
                        }
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    // Whenever frames were requested, one final event marked isLastFrame carries
                    // any leftover bytes, or an empty payload, even after an error.
                    if (frameBuffer != null) {
                        OnFrameRecordedEvent lastFrameEvent = new OnFrameRecordedEvent();
                        if (frameBuffer.size() > 0) {
                            lastFrameEvent.frameBuffer = Base64.encodeToString(frameBuffer.toByteArray(), 2);
                        } else {
                            lastFrameEvent.frameBuffer = Base64.encodeToString(new byte[0], 2);
                        }
                        lastFrameEvent.isLastFrame = true;
                        context.dispatchEvent(null, "RecorderManager.onFrameRecorded", lastFrameEvent, taskId);
                    }
                    if (hasData) {
                        OnStopEvent onStopEvent = new OnStopEvent();
                        ContainerFileProvider fileProvider = context.getFileProvider();
                        onStopEvent.tempFilePath = fileProvider != null ? fileProvider.getContainerTmpFile(tempFileName) : "";
                        int parseInt = 0;
                        // Non-aac durations come from the measured recording time; the aac
                        // duration is parsed from the written file's metadata.
                        if (!"aac".equalsIgnoreCase(format)) {
                            onStopEvent.duration = (int) millis;
                        } else {
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                                mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                                parseInt = Integer.parseInt(mediaMetadataRetriever.extractMetadata(9));
                            } catch (Exception e) {
                                OnErrorEvent durationErrorEvent = new OnErrorEvent();
                                durationErrorEvent.errMsg = TextUtils.isEmpty(e.getMessage()) ? "getDuration default errorMsg" : e.getMessage();
                                durationErrorEvent.errCode = 500;
                                context.dispatchEvent(null, "RecorderManager.onError", durationErrorEvent, getTaskId(context));
                                ApiLog.e("RecordApi#getDuration " + durationErrorEvent.errMsg + "filePath=" + file.getAbsolutePath());
                                parseInt = 0;
                            } finally {
                                try {
                                    mediaMetadataRetriever.release();
                                } catch (Exception ignored) {
                                }
                            }
                            onStopEvent.duration = parseInt;
                        }
                        // fileSize is the length of the file on disk after all writes.
                        onStopEvent.fileSize = file.length();
                        context.dispatchEvent(null, "RecorderManager.onStop", onStopEvent, taskId);
                    }
                }
            });
        }
    }

    /**
     * Ends a paused or running session and reports success at once; the worker then leaves its
     * loop, finishes the file and sends onStop on its own thread.
     */
    public final void stop() {
        if (this.state == RecorderState.PAUSED || this.state == RecorderState.RECORDING) {
            synchronized (this.lock) {
                if (this.state == RecorderState.PAUSED) {
                    this.lock.notify();
                }
                this.state = RecorderState.IDLE;
            }
            stopNotification();
            this.msiContext.onSuccess("");
            return;
        }
        reportError("operateRecorder:fail recorder not start", 500, this.msiContext);
    }

    /**
     * Turns a non-positive read result into a message; -1 and any unlisted value, including 0, get
     * a generic text.
     */
    public final String getReadErrorMessage(int code) {
        if (code == -6) {
            return "the object is not valid anymore and needs to be recreated";
        }
        if (code == -3) {
            return "the object isn't properly initialized";
        }
        if (code == -2) {
            return "the parameters don't resolve to valid data and indexes";
        }
        return code != -1 ? "read happen error or may be audio read 0 byte" : "read happen error";
    }
}
