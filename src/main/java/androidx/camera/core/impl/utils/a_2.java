/*
 * Packs a kind code and two objects into one Runnable, so a single class can carry many small
 * deferred actions: audio, layout, bridge, verification, video encoding, call screen, subtitle and
 * chat UI work. A constructor stores the kind in a and the objects in b and c. run() then switches
 * on a, casts b and c to the types that branch expects, and either forwards them to a static
 * helper or does the work inline. Each branch relies on the creator pairing the kind with objects
 * of exactly those types; a mismatch fails with ClassCastException only when run() executes. The
 * longest branch, kind 18, is a loop that reads raw frames from a file, rotates and reorders them,
 * feeds them through MediaCodec and passes the output to muxerThread until input runs out or
 * running is cleared.
 */
package androidx.camera.core.impl.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.video.internal.BufferProvider;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.DispatchQueue;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.facebook.common.logging.FLog;
import com.google.gson.JsonObject;
import com.hihonor.ads.identifier.b_2;
import com.meituan.ai.speech.sdk.net.ShortStreamRaceCoordinator;
import com.meituan.android.mrn.engine.MRNPikeService;
import com.meituan.android.neohybrid.neo.bridge.handler.NeoBridgeCustomizeHandler;
import com.meituan.android.neohybrid.neo.bridge.handler.NeoBridgeCustomizeInterface;
import com.meituan.android.neohybrid.neo.bridge.presenter.CustomizeBridgePresenter;
import com.meituan.android.neohybrid.neo.bridge.presenter.KitBridgePresenter;
import com.meituan.android.neohybrid.neo.bridge.presenter.TunnelBridgePresenter;
import com.meituan.android.neohybrid.neo.nsr.NSRPersist;
import com.meituan.android.neohybrid.neo.report.MapBuilder;
import com.meituan.android.neohybrid.neo.report.NeoAnalyseUtils;
import com.meituan.android.neohybrid.neo.report.NeoReport;
import com.meituan.android.yoda.action.ConfirmFactory;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.launch.LaunchConfigEntrance;
import com.meituan.android.yoda.data.CallerPackage;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.fragment.ConfirmListFragment;
import com.meituan.android.yoda.fragment.voiceprint.VoicePrintSubFragment2;
import com.meituan.android.yoda.horn.YodaHornConfigManager;
import com.meituan.android.yoda.monitor.log.LogTracker;
import com.meituan.android.yoda.util.AvcEncoder;
import com.meituan.android.yoda.util.Farmer;
import com.meituan.android.yoda.widget.tool.CameraManager;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.call.CallActivity;
import com.meituan.longcat.android.call.subtitle.SubtitleItem;
import com.meituan.longcat.android.call.subtitle.SubtitleManager;
import com.meituan.longcat.android.common.markdown.CitationPlugin;
import com.meituan.longcat.android.common.markdown.CodeBlockClickHelper;
import com.meituan.longcat.android.common.markdown.CodeBlockUtils;
import com.meituan.longcat.android.common.markdown.CustomCodeBlockSpan;
import com.meituan.longcat.android.common.markdown.XMNotTableEntry;
import com.meituan.longcat.android.conversation.TableViewerActivity;
import com.meituan.longcat.android.conversation.controller.DeepThinkExpandController;
import com.meituan.passport.login.fragment.presenter.MobileOperatorLoginConstract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

/**
 * Runs one of several deferred tasks, chosen by {@link #a}, on the objects held in {@link #b} and {@link #c}.
 */
public final class a_2 implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 28 have their own case; every other value, negative
     * ones included, falls to the default, which shows the soft keyboard.
     */
    public final int a;
    /**
     * First object handed to the branch, and its required type depends on a: for example an
     * AudioSource for kinds 1 to 3 and a Runnable for kinds 0, 7 and 19.
     */
    public final Object b;
    /**
     * Second object, cast to the type its branch expects, such as a CountDownLatch for kind 0 or a
     * Context for kinds 8, 11 and 15. No cast happens before run(), so a wrong type only surfaces
     * there.
     */
    public final Object c;

    /**
     * Stores target in b and argument in c without checking either. run() reads whatever these
     * references point to when it executes.
     */
    public a_2(Object target, Object argument, int kind) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    /**
     * Fills the same three fields as the other constructor, with the parameters in a different
     * order and b typed as Runnable. This suits the kinds whose b is a Runnable: 0, 7 and 19.
     */
    public a_2(Object argument, Runnable target, int kind) {
        this.a = kind;
        this.c = argument;
        this.b = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every case ends in return, so no kind falls through into the next one, and each case
        // casts only the objects it needs.
        switch (this.a) {
            case 0:
                // Kind 0 forwards the Runnable and the latch to Threads.a, in field order.
                Threads.a((Runnable) this.b, (CountDownLatch) this.c);
                return;
            case 1:
                // Kinds 1 to 3 take the AudioSource from b. Kind 4 instead takes the callback from
                // b and the Throwable from c.
                AudioSource.h((AudioSource) this.b, (BufferProvider) this.c);
                return;
            case 2:
                AudioSource.d((AudioSource) this.b, (CallbackToFutureAdapter.Completer) this.c);
                return;
            case 3:
                AudioSource.a((AudioSource) this.b, (AudioSource.AudioSourceCallback) this.c);
                return;
            case 4:
                AudioSource.l((AudioSource.AudioSourceCallback) this.b, (Throwable) this.c);
                return;
            case 5:
                // The views array in c goes to the helper together with the transition in b.
                ViewTransition.a((ViewTransition) this.b, (View[]) this.c);
                return;
            // Kind 6 hands the retrieved Typeface to the font callback on whichever thread runs
            // this Runnable.
            case 6:
                ((ResourcesCompat.FontCallback) this.b).onFontRetrieved((Typeface) this.c);
                return;
            case 7:
                // The argument order is reversed relative to the fields: the queue comes from c
                // and the Runnable from b.
                DispatchQueue.a((DispatchQueue) this.c, (Runnable) this.b);
                return;
            case 8:
                // Kind 8 passes the initializer and the Context exactly as stored.
                ProfileInstallerInitializer.a((ProfileInstallerInitializer) this.b, (Context) this.c);
                return;
            case 9:
                // Kind 9 passes a binder from c to the object in b.
                b_2 serviceConnection = (b_2) this.b;
                IBinder iBinder = (IBinder) this.c;
                // This sits outside the try, so a null b throws NullPointerException here instead
                // of being caught and logged below.
                Objects.requireNonNull(serviceConnection);
                try {
                    // The debug line records the wall-clock time in milliseconds when the binder
                    // arrived.
                    Log.d("OaidSerivceConnection", "onServiceConnected " + System.currentTimeMillis());
                    // The binder is handed to offer() on the b field of the object in b. Anything
                    // thrown here, unchecked errors included, is only logged.
                    serviceConnection.b.offer(iBinder);
                    return;
                } catch (Throwable throwable) {
                    // Only the message text is logged. For a Throwable without a message,
                    // StringBuilder appends the word null.
                    Log.e("OaidSerivceConnection", new StringBuilder("onServiceConnected  ").append(throwable.getMessage()).toString());
                    return;
                }
            case 10:
                // Kind 10 forwards the coordinator and its race state as stored.
                ShortStreamRaceCoordinator.runSharkHedgeTask((ShortStreamRaceCoordinator) this.b, (ShortStreamRaceCoordinator.RaceState) this.c);
                return;
            case 11:
                // Kind 11 builds, stores and starts a client for the service in b, using the
                // Context in c.
                MRNPikeService mRNPikeService = (MRNPikeService) this.b;
                Context context = (Context) this.c;
                // Fails fast on a null service before any client is built.
                Objects.requireNonNull(mRNPikeService);
                PikeConfig.Builder builder = new PikeConfig.Builder();
                // The new client runs its work on the service's own executor and is tagged with a
                // fixed business id string.
                builder.executor = mRNPikeService.executor;
                builder.bizId = "dd_bundle_offline_mrn";
                PikeClient pikeClient = PikeClient.newClient(context, builder.build());
                // The client is stored on the service, and the service is made its listener,
                // before start() is called. The offlineInfo message listener is added afterwards
                // through the stored field.
                mRNPikeService.pikeClient = pikeClient;
                pikeClient.listener = mRNPikeService;
                pikeClient.start();
                mRNPikeService.pikeClient.addMessageListener("offlineInfo", mRNPikeService);
                FLog.i("[MRNPikeService@initPushService]", "Pike初始化配置完成");
                return;
            case 12:
                // Kind 12 runs a customised bridge call on the UI thread path, using the
                // presenter's compat object and data.
                CustomizeBridgePresenter customizeBridgePresenter = (CustomizeBridgePresenter) this.b;
                NeoBridgeCustomizeInterface neoBridgeCustomizeInterface = (NeoBridgeCustomizeInterface) this.c;
                // Skips the call when the host activity is null or already destroyed, so no UI
                // work is run against a finished screen.
                if (customizeBridgePresenter.neoCompat.getActivity() == null || customizeBridgePresenter.neoCompat.getActivity().isDestroyed()) {
                    return;
                }
                neoBridgeCustomizeInterface.execUIThread(customizeBridgePresenter.neoCompat, customizeBridgePresenter.data);
                return;
            case 13:
                KitBridgePresenter kitBridgePresenter = (KitBridgePresenter) this.b;
                NeoBridgeCustomizeHandler neoBridgeCustomizeHandler = (NeoBridgeCustomizeHandler) this.c;
                // Unlike kind 12, kind 13 calls the handler without checking the activity first.
                neoBridgeCustomizeHandler.execUIThread(kitBridgePresenter.neoCompat, kitBridgePresenter.data);
                return;
            case 14:
                TunnelBridgePresenter tunnelBridgePresenter = (TunnelBridgePresenter) this.b;
                JsonObject jsonObject = (JsonObject) this.c;
                // Reports how many top-level members the JSON object has, for example 3 for an
                // object with keys a, b and c, under tunnel_params_size.
                NeoReport.putParam(tunnelBridgePresenter.neoCompat, "tunnel_params_size", jsonObject.size());
                return;
            case 15:
                NSRPersist nSRPersist = (NSRPersist) this.b;
                Context pageContext = (Context) this.c;
                // A null page makes this branch a no-op, and no event is reported.
                if (nSRPersist.page != null) {
                    // Only createView is timed. The start time is taken just before it, so the
                    // reported duration is the milliseconds spent inflating.
                    long currentTimeMillis = System.currentTimeMillis();
                    // Views are inflated with an inflater from the given context and with no
                    // parent.
                    nSRPersist.page.createView(LayoutInflater.from(pageContext), null);
                    MapBuilder mapBuilder = new MapBuilder();
                    mapBuilder.put("duration", System.currentTimeMillis() - currentTimeMillis);
                    NeoAnalyseUtils.reportEvent("NSRPersist", "onCreateView", mapBuilder.params);
                    return;
                }
                return;
            case 16:
                // Kind 16 forwards the fragment and the selected item string to its static
                // handler.
                ConfirmListFragment.onConfirmItem((ConfirmListFragment) this.b, (String) this.c);
                return;
            case 17:
                VoicePrintSubFragment2 voicePrintSubFragment2 = (VoicePrintSubFragment2) this.b;
                com.meituan.android.yoda.retrofit.Error error = (com.meituan.android.yoda.retrofit.Error) this.c;
                // If the host fragment is already marked handled, the branch stops here, so no
                // second result is stored or confirmed.
                if (voicePrintSubFragment2.hostFragment.isHandled()) {
                    return;
                }
                YodaResult yodaResult = new YodaResult();
                // A result with status 1 and the host's action is wrapped in a CallerPackage. It
                // is stored under the error's request code before the confirm call below.
                yodaResult.status = 1;
                (yodaResult.data = new HashMap()).put("action", voicePrintSubFragment2.hostFragment.getAction());
                CallerPackage callerPackage = new CallerPackage();
                callerPackage.yodaResult = yodaResult;
                Global.putCallerPackage(error.requestCode, callerPackage);
                // The factory is called with kind 71 and no second argument. The confirm receives,
                // in this order: the launch config's embed mode, the host's request code, the
                // error's request code, the activity, -1, and the host's callback and extras.
                ConfirmFactory.create(71, null).confirm(LaunchConfigEntrance.getConfig().embedMode(), voicePrintSubFragment2.hostFragment.getRequestCode(), error.requestCode, voicePrintSubFragment2.getActivity(), -1, voicePrintSubFragment2.hostFragment.confirmCallback, voicePrintSubFragment2.hostFragment.confirmExtras);
                return;
            case 18:
                AvcEncoder avcEncoder = (AvcEncoder) this.b;
                String outputPath = (String) this.c;
                // Marks the encoder as running. If running is cleared from elsewhere, the while
                // loop ends at its next check without calling onEncodeComplete.
                avcEncoder.running = true;
                // A single buffer of frameSize bytes is reused; every read overwrites it from the
                // frame file.
                byte[] frame = new byte[avcEncoder.frameSize];
                int colorFormat = avcEncoder.getColorFormat();
                // frameIndex counts frames actually queued to the codec and drives the timestamps.
                // readFrameIndex counts frames read from the file.
                int frameIndex = 0;
                // Stays false until a key-frame buffer has been written. Until then, non-key
                // samples are held back.
                boolean keyFrameWritten = false;
                while (avcEncoder.running) {
                    // Frames remain to be read while readFrameIndex is below frameCount.
                    if (avcEncoder.readFrameIndex < avcEncoder.frameCount) {
                        try {
                            // Frame n starts at byte n times frameSize; for example, frame 2 of
                            // 460800-byte frames starts at offset 921600. A failed read is only
                            // logged, and the index still advances below.
                            avcEncoder.frameFile.seek(avcEncoder.readFrameIndex * avcEncoder.frameSize);
                            avcEncoder.frameFile.read(frame);
                        } catch (IOException e) {
                            LogTracker.logWarn("MeidaCodec", new StringBuilder("--VATLog EncoderThread failed: ").append(e.getMessage()).toString());
                        }
                        avcEncoder.readFrameIndex++;
                        // Checked again after the read so that a stop requested in the meantime
                        // skips the conversion.
                        if (avcEncoder.running) {
                            int width = avcEncoder.width;
                            int height = avcEncoder.height;
                            int pixelCount = width * height;
                            // Size of a 4:2:0 frame: a full luma plane plus half as many chroma
                            // bytes. For 640 by 480 that is 307200 + 153600 = 460800.
                            byte[] converted = new byte[(pixelCount * 3) / 2];
                            try {
                                // Rotate the luma plane, then the chroma rows, into a new buffer
                                if (frame != null) {
                                    byte[] rotated = new byte[(pixelCount * 3) / 2];
                                    int pos = 0;
                                    // Source columns are read from right to left, each from top to
                                    // bottom, so the source width becomes the output height. For
                                    // width 4, height 2 and luma bytes 0 to 7, the output is
                                    // 3,7,2,6,1,5,0,4. The bound check ends a column early on a
                                    // short frame.
                                    for (int col = width - 1; col >= 0; col--) {
                                        int row = 0;
                                        while (row < height && (row * width) + col < frame.length) {
                                            rotated[pos] = frame[(row * width) + col];
                                            row++;
                                            pos++;
                                        }
                                    }
                                    // Chroma is written after the luma plane and read as
                                    // interleaved byte pairs. For each pair of columns from the
                                    // right, it takes uvCol-1 and then uvCol, going down half the
                                    // height. For width 4, the pairs come from columns 2,3 and
                                    // then 0,1.
                                    int uvPos = pixelCount;
                                    int uvCol = width - 1;
                                    while (uvCol > 0) {
                                        int uvRow = 0;
                                        while (uvRow < height / 2) {
                                            int srcIndex = pixelCount + (uvRow * width) + uvCol - 1;
                                            // Either bound check ends only the current column
                                            // pair; the outer loop still moves on to the next
                                            // pair.
                                            if (srcIndex >= frame.length) {
                                                break;
                                            }
                                            rotated[uvPos] = frame[srcIndex];
                                            uvPos++;
                                            int nextIndex = pixelCount + (uvRow * width) + uvCol;
                                            if (nextIndex >= frame.length) {
                                                break;
                                            }
                                            rotated[uvPos] = frame[nextIndex];
                                            uvPos++;
                                            uvRow++;
                                        }
                                        uvCol -= 2;
                                    }
                                    frame = rotated;
                                } else {
                                    frame = null;
                                }
                                // Rearrange the chroma bytes for the encoder's color format
                                if (colorFormat == 19) {
                                    int frameWidth = avcEncoder.width;
                                    int frameHeight = avcEncoder.height;
                                    if (frame != null) {
                                        int ySize = frameWidth * frameHeight;
                                        System.arraycopy(frame, 0, converted, 0, ySize);
                                        // For each pair i, the second byte goes to the first
                                        // chroma plane and the first byte to the second plane,
                                        // which starts ySize/4 later. With ySize 16: converted[16]
                                        // = frame[17] and converted[20] = frame[16].
                                        for (int i = 0; i < ySize / 4; i++) {
                                            int offset = i * 2;
                                            converted[ySize + i] = frame[ySize + offset + 1];
                                            converted[((ySize / 4) + ySize) + i] = frame[ySize + offset];
                                        }
                                    }
                                } else {
                                    int frameWidth = avcEncoder.width;
                                    int frameHeight = avcEncoder.height;
                                    if (frame != null) {
                                        int ySize = frameWidth * frameHeight;
                                        System.arraycopy(frame, 0, converted, 0, ySize);
                                        // Copies the luma, then exchanges the bytes at ySize+i
                                        // and ySize+i+1 for each even i below ySize/2. The first
                                        // pair is ySize and ySize+1.
                                        for (int i = 0; i < ySize / 2; i += 2) {
                                            // With ySize 16 this fills converted[16..23] with
                                            // frame[17], frame[16], frame[19], frame[18] and so
                                            // on.
                                            int index = ySize + i;
                                            converted[index] = frame[index + 1];
                                            converted[index + 1] = frame[index];
                                        }
                                    }
                                }
                                // If any step above throws, the exception is logged, this
                                // assignment is skipped, and frame goes on holding the buffer it
                                // had when the exception hit.
                                frame = converted;
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogTracker.logWarn("MeidaCodec", e.getMessage());
                            }
                        }
                        // When frame is null, encoding is skipped and the thread sleeps 500 ms
                        // instead.
                        if (frame != null) {
                            try {
                                ByteBuffer[] inputBuffers = avcEncoder.mediaCodec.getInputBuffers();
                                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                                avcEncoder.mediaCodec.getOutputBuffers();
                                // A timeout of -1 blocks until the codec frees an input buffer.
                                int inputBufferIndex = avcEncoder.mediaCodec.dequeueInputBuffer(-1);
                                if (inputBufferIndex >= 0) {
                                    long presentationTimeUs;
                                    List<Long> timestamps = avcEncoder.timestamps;
                                    // The recorded timestamp for this frame is used when the list
                                    // has one. Otherwise frames are spaced evenly: at frameRate
                                    // 30, 1000000/30 gives 33333 µs, so frame 3 sits at 99999 µs.
                                    if (timestamps == null || timestamps.size() <= frameIndex) {
                                        presentationTimeUs = (long) (1000000 / avcEncoder.frameRate) * frameIndex;
                                    } else {
                                        presentationTimeUs = avcEncoder.timestamps.get(frameIndex).longValue();
                                    }
                                    ByteBuffer byteBuffer = inputBuffers[inputBufferIndex];
                                    // clear() resets position and limit so that put() writes the
                                    // frame from the start of the codec buffer. A frame larger
                                    // than the buffer throws, and the outer catch logs it.
                                    byteBuffer.clear();
                                    byteBuffer.put(frame);
                                    avcEncoder.mediaCodec.queueInputBuffer(inputBufferIndex, 0, frame.length, presentationTimeUs, 0);
                                    // frameIndex advances only when a frame was actually queued.
                                    frameIndex++;
                                }
                                while (true) {
                                    // After each input, output is drained with a wait of up to
                                    // 12000 µs (12 ms) per call. -1 is INFO_TRY_AGAIN_LATER and -3
                                    // is INFO_OUTPUT_BUFFERS_CHANGED; neither carries data.
                                    int outputBufferIndex = avcEncoder.mediaCodec.dequeueOutputBuffer(bufferInfo, 12000);
                                    if (outputBufferIndex != -1 && outputBufferIndex != -3) {
                                        // -2 is INFO_OUTPUT_FORMAT_CHANGED. The new format is
                                        // added as a track while holding the encoder's lock.
                                        if (outputBufferIndex == -2) {
                                            synchronized (avcEncoder) {
                                                MediaFormat outputFormat = avcEncoder.mediaCodec.getOutputFormat();
                                                avcEncoder.muxerThread.addTrack(outputFormat);
                                            }
                                        } else {
                                            // If data arrives while no video track exists yet
                                            // (index -1), a track is first added from the current
                                            // output format, under the same lock, so the sample
                                            // has a track to go to.
                                            if (avcEncoder.muxerThread.videoTrackIndex == -1) {
                                                synchronized (avcEncoder) {
                                                    MediaFormat outputFormat = avcEncoder.mediaCodec.getOutputFormat();
                                                    avcEncoder.muxerThread.addTrack(outputFormat);
                                                }
                                            }
                                            ByteBuffer outputBuffer = avcEncoder.mediaCodec.getOutputBuffer(outputBufferIndex);
                                            // Samples are written only from the first key frame on
                                            if ((bufferInfo.flags & 1) != 0) {
                                                avcEncoder.muxerThread.writeSampleData(outputBuffer, bufferInfo);
                                                keyFrameWritten = true;
                                            } else if (keyFrameWritten) {
                                                avcEncoder.muxerThread.writeSampleData(outputBuffer, bufferInfo);
                                            }
                                            // A copy of size bytes is read into outData in one of
                                            // two ways, chosen by the downgrade config: a plain
                                            // get from the buffer's current position, or a get
                                            // after setting position to 0 and limit to size.
                                            int size = bufferInfo.size;
                                            byte[] outData = new byte[size];
                                            boolean bufferRead = true;
                                            boolean positionedRead = false;
                                            try {
                                                if (YodaHornConfigManager.getInstance().isDowngrade()) {
                                                    outputBuffer.get(outData);
                                                } else {
                                                    // A positioned read needs a non-null buffer and a
                                                    // positive size. Without them nothing is read, but
                                                    // bufferRead stays true and the buffer is still
                                                    // released.
                                                    positionedRead = outputBuffer != null && bufferInfo.size > 0;
                                                }
                                            } catch (Exception e) {
                                                bufferRead = false;
                                                LogTracker.logWarn("MeidaCodec", "Get output buffer yoda_downgrade failed:" + e.getMessage());
                                            }
                                            if (positionedRead) {
                                                try {
                                                    outputBuffer.position(0);
                                                    outputBuffer.limit(bufferInfo.size);
                                                    outputBuffer.get(outData);
                                                } catch (Exception e) {
                                                    bufferRead = false;
                                                    LogTracker.logWarn("MeidaCodec", "Get output buffer failed:" + e.getMessage());
                                                }
                                            }
                                            // After a failed read the output buffer is left as it is
                                            if (bufferRead) {
                                                // Flags are compared for equality. Exactly 2
                                                // (BUFFER_FLAG_CODEC_CONFIG) stores outData as
                                                // configBytes, exactly 1 takes the next branch, and
                                                // combined flag values match neither.
                                                int flags = bufferInfo.flags;
                                                if (flags == 2) {
                                                    byte[] configData = new byte[bufferInfo.size];
                                                    avcEncoder.configBytes = outData;
                                                } else if (flags == 1) {
                                                    int dataSize = bufferInfo.size;
                                                    byte[] configBytes = avcEncoder.configBytes;
                                                    byte[] keyFrameData = new byte[(configBytes.length + dataSize)];
                                                    System.arraycopy(configBytes, 0, keyFrameData, 0, configBytes.length);
                                                    System.arraycopy(outData, 0, keyFrameData, avcEncoder.configBytes.length, size);
                                                }
                                                // The buffer goes back to the codec with render set
                                                // to false, because its data is consumed by the
                                                // muxer thread and not shown on a surface.
                                                avcEncoder.mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                                            }
                                        }
                                    }
                                    // The drain stops on any negative index, -2 and -3 included,
                                    // or once running is cleared. A valid index loops to fetch
                                    // more output.
                                    if (outputBufferIndex < 0 || !avcEncoder.running) {
                                        break;
                                    }
                                }
                            } catch (Throwable throwable) {
                                // Any codec error for this frame is logged only, and the outer
                                // loop goes on to the next frame.
                                LogTracker.logWarn("MeidaCodec", new StringBuilder("Abnormal video encoding:").append(throwable.getMessage()).toString());
                            }
                        } else {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (avcEncoder.pending || !avcEncoder.inputFinished) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Completion is reported only on this exit path, with the output path from
                        // c. With no listener set, the loop just stops.
                        avcEncoder.running = false;
                        if (avcEncoder.encodeListener != null) {
                            avcEncoder.encodeListener.onEncodeComplete(outputPath);
                        }
                        break;
                    }
                }
                return;
            case 19:
                Farmer farmer = (Farmer) this.c;
                Runnable runnable = (Runnable) this.b;
                // Once the executor owner reports shutdown, the Runnable is dropped silently, with
                // no error.
                if (!farmer.isShutdown()) {
                    farmer.executor.execute(runnable);
                    return;
                }
                return;
            case 20:
                // Kinds 20 and 21 forward the camera manager with a message string or a preview
                // container.
                CameraManager.onCameraMessage((CameraManager) this.b, (String) this.c);
                return;
            case 21:
                CameraManager.attachPreview((CameraManager) this.b, (ViewGroup) this.c);
                return;
            case 22:
                CallActivity callActivity = (CallActivity) this.b;
                String state = (String) this.c;
                // requireNonNull fails fast on a null activity. A null state would also throw
                // NullPointerException at the string switch below.
                Objects.requireNonNull(callActivity);
                // Unrecognised states are ignored.
                // "connect_success" clears the text but leaves the content description as it was.
                switch (state) {
                    // speaking hides the wave view, while listening and thinking show it.
                    // connecting, network_error and connect_fail leave the wave as it was.
                    case "speaking":
                        callActivity.setCatAnimation("speaking");
                        callActivity.waveView.setVisibility(View.GONE);
                        callActivity.statusText.setText(R.string.call_speak_or_interrupt);
                        callActivity.statusText.setContentDescription(callActivity.getString(R.string.call_speak_or_interrupt));
                        return;
                    case "listening":
                        callActivity.setCatAnimation("listening");
                        callActivity.waveView.setVisibility(View.VISIBLE);
                        callActivity.statusText.setText(R.string.call_listening);
                        callActivity.statusText.setContentDescription(callActivity.getString(R.string.call_listening));
                        return;
                    // connecting clears the text and the content description, so neither keeps an
                    // earlier status.
                    case "connecting":
                        callActivity.setCatAnimation("connecting");
                        callActivity.statusText.setText("");
                        callActivity.statusText.setContentDescription("");
                        return;
                    // network_error changes only the status text and its description; the
                    // animation and the wave stay as they were.
                    case "network_error":
                        callActivity.statusText.setText(R.string.call_network_error);
                        callActivity.statusText.setContentDescription(callActivity.getString(R.string.call_network_error));
                        return;
                    case "connect_success":
                        callActivity.statusText.setText("");
                        callActivity.waveView.setVisibility(View.VISIBLE);
                        return;
                    case "thinking":
                        callActivity.waveView.setVisibility(View.VISIBLE);
                        callActivity.statusText.setText(R.string.call_can_start_speaking);
                        callActivity.statusText.setContentDescription(callActivity.getString(R.string.call_can_start_speaking));
                        return;
                    case "connect_fail":
                        callActivity.statusText.setText(R.string.call_connection_failed);
                        callActivity.statusText.setContentDescription(callActivity.getString(R.string.call_connection_failed));
                        return;
                    default:
                        return;
                }
            case 23:
                SubtitleManager subtitleManager = (SubtitleManager) this.b;
                SubtitleItem subtitleItem = (SubtitleItem) this.c;
                // Whether the list sits at the bottom is read before the insert;
                // canScrollVertically(1) is false when it cannot scroll further down. Read after
                // the insert, the new row below could make it report not at bottom.
                boolean atBottom = !subtitleManager.recyclerView.canScrollVertically(1);
                subtitleManager.subtitles.add(subtitleItem);
                subtitleManager.adapter.notifyItemInserted(subtitleManager.subtitles.size() - 1);
                // New lines are followed only when the list was already at the bottom, so a user
                // who scrolled up keeps their place.
                if (atBottom) {
                    subtitleManager.recyclerView.scrollToPosition(subtitleManager.subtitles.size() - 1);
                    return;
                }
                return;
            case 24:
                // Kind 24 registers the button bounds of each code block span with the click
                // helper.
                CodeBlockUtils.registerAllButtonBounds((CustomCodeBlockSpan[]) this.b, (CodeBlockClickHelper) this.c);
                return;
            case 25:
                // A table cell's pressed citation badge is released (as in the table viewer).
                TableViewerActivity.clearPressedSpan((CitationPlugin.CitationBadgeSpan[]) this.b, (TextView) this.c);
                return;
            case 26:
                // Works like kind 25, with the TextView taken from the holder in c.
                TableViewerActivity.clearPressedSpan((CitationPlugin.CitationBadgeSpan[]) this.b, ((XMNotTableEntry.Holder) this.c).textView);
                return;
            case 27:
                ConstraintLayout constraintLayout = (ConstraintLayout) this.b;
                RecyclerView recyclerView = (RecyclerView) this.c;
                // INVISIBLE keeps the layout's space, while GONE removes the list from layout.
                // The static expand helper is cleared as well.
                constraintLayout.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.GONE);
                DeepThinkExpandController.expandHelper = null;
                return;
            case 28:
                MobileOperatorLoginPresenter mobileOperatorLoginPresenter = (MobileOperatorLoginPresenter) this.b;
                String phone = (String) this.c;
                ((MobileOperatorLoginConstract.View) mobileOperatorLoginPresenter.getView()).refreshSecurityPhoneView(phone);
                return;
            default:
                InputMethodManager inputMethodManager = (InputMethodManager) this.b;
                EditText editText = (EditText) this.c;
                // Flag 2 is InputMethodManager.SHOW_FORCED. This branch runs for every kind that
                // no case above matches.
                inputMethodManager.showSoftInput(editText, 2);
                return;
        }
    }
}
