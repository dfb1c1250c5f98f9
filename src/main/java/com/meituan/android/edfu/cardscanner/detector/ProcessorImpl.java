/*
 * Runs card scanning work for one business type: local algorithm inspection through a
 * native-backed inspect task, and remote recognition through a RemoteTask, both dispatched on the
 * Jarvis executor. Both inspect overloads build an InspectInputData and go through
 * inspectInternal. inspectInternal creates the task lazily and sends the work either to
 * BlockTaskInvoker, which loads the library and model first, or to TaskInvoker once everything is
 * ready. stateLock keeps the task's native handle from being freed during an inspection, and
 * release and switchType set released so that queued runnables report CANCELLED instead of
 * running. Remote results come back through onRecognize.
 */
package com.meituan.android.edfu.cardscanner.detector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.constants.CardScannerError;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.model.IModelAndLibraryLoadCallback;
import com.meituan.android.edfu.cardscanner.inspect.AbsInspectTask;
import com.meituan.android.edfu.cardscanner.inspect.DefaultInspectTask;
import com.meituan.android.edfu.cardscanner.inspect.DetectTask;
import com.meituan.android.edfu.cardscanner.inspect.InspectInputData;
import com.meituan.android.edfu.cardscanner.inspect.InspectTransformerFactory;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.model.LoaderManager;
import com.meituan.android.edfu.cardscanner.model.ModelStrategy;
import com.meituan.android.edfu.cardscanner.recognize.AbsRecognizeTask;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.recognize.RemoteTask;
import com.meituan.android.edfu.cardscanner.tools.CardStatisticsUtil;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;
import com.meituan.android.edfu.utils.LogUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 图片处理组件
 */
public class ProcessorImpl implements IProcessor, RecognizeCallback {
    // 业务类型
    public int type;

    // 算法任务相关
    public AbsInspectTask<?> inspectTask;

    // 远程识别任务
    public RemoteTask remoteTask;
    // 远程识别回调
    public RecognizeCallback recognizeCallback;

    /**
     * Held around native init, inspection, release and switchType, so release cannot free the
     * native handle in the middle of an inspect call.
     */
    public final ReentrantLock stateLock;
    /**
     * Set by release and switchType and cleared only when inspectInternal creates a new task; the
     * runnables read it while holding stateLock.
     */
    public volatile boolean released;

    /**
     * 加载状态
     */
    public volatile int libraryState = LoadState.LOAD_INIT;
    /**
     * Volatile because worker threads write the load states and inspectInternal reads them on the
     * caller's thread. Both start at LOAD_INIT and return to it after switchType.
     */
    public volatile int modelState = LoadState.LOAD_INIT;

    /**
     * A failed state persists: inspectInternal does not retry a failure and only reports it, until
     * switchType resets both states to LOAD_INIT.
     */
    public interface LoadState {
        /**
         * 未加载
         */
        int LOAD_INIT = 0;

        /**
         * 加载成功
         */
        int LOAD_SUCCESS = 1;

        /**
         * 加载失败
         */
        int LOAD_FAILED = -1;
    }

    /**
     * Loads nothing; loading happens in init or on the first inspection.
     */
    public ProcessorImpl(int type) {
        this.type = type;
        stateLock = new ReentrantLock();
    }

    /**
     * Loads the library and the model of the current type, then reports whether both loaded.
     */
    public final void init(RecognizeConfig config, IModelAndLibraryLoadCallback callback) {
        // Loads on the calling thread, blocking it. On success, inspectInternal still goes through
        // BlockTaskInvoker while the task has no native handle. On failure, later inspections fail
        // at once with MODEL_LOAD_FAILED.
        libraryState = LoaderManager.loadLibrary() ? LoadState.LOAD_SUCCESS : LoadState.LOAD_FAILED;
        String modelPath = LoaderManager.loadModel(ModelStrategy.getModelName(type));
        // A null or empty path counts as a failed model load.
        modelState = TextUtils.isEmpty(modelPath) ? LoadState.LOAD_FAILED : LoadState.LOAD_SUCCESS;
        if (callback != null) {
            // Reports true only when both the library and the model loaded.
            callback.onModelAndLibraryLoad(libraryState == LoadState.LOAD_SUCCESS && modelState == LoadState.LOAD_SUCCESS);
        }
    }

    /**
     * 异步阻塞算法任务，加载库文件和模型文件后执行算法任务
     */
    public class BlockTaskInvoker implements Runnable {
        public final InspectInputData data;
        public final MultiInspectCallback callback;
        /**
         * Filled in run only when the model path is nonempty, then handed to the task as cardData.
         */
        public String modelPath;

        /**
         * Writes the algorithms and config into the shared inspectTask on the caller's thread, so
         * inspectTask must already exist, which inspectInternal ensures. The input data is cached
         * only later, in run.
         */
        public BlockTaskInvoker(InspectInputData data, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> config, MultiInspectCallback callback) {
            this.data = data;
            inspectTask.algorithms = algorithms;
            inspectTask.algorithmConfigs = config;
            this.callback = callback;
        }

        @Override
        public final void run() {
            int modelType = type;
            //同步加载算法库和模型文件
            boolean isLoadLibSuccess = LoaderManager.loadLibrary();
            if (isLoadLibSuccess) {
                libraryState = LoadState.LOAD_SUCCESS;
            } else {
                libraryState = LoadState.LOAD_FAILED;
            }

            String modelName = ModelStrategy.getModelName(type);
            String modelPath = LoaderManager.loadModel(modelName);
            if (TextUtils.isEmpty(modelPath)) {
                modelState = LoadState.LOAD_FAILED;
            } else {
                modelState = LoadState.LOAD_SUCCESS;
                this.modelPath = modelPath;
            }

            if (libraryState == LoadState.LOAD_SUCCESS && modelState == LoadState.LOAD_SUCCESS) {
                MultiInspectResult inspectResult;
                LogUtils.access("BlockTaskInvoker", "library and model load success");
                // The lock is taken before released is checked. Otherwise release or switchType
                // could free the task, or set it to null, between the check and the native calls.
                stateLock.lock();
                if (released) {
                    LogUtils.error("ProcessorImpl", "instance released 2");
                    notifyCancelled(ProcessorImpl.this, callback);
                    stateLock.unlock();
                    return;
                }
                inspectTask.cardData = this.modelPath;
                long start = System.currentTimeMillis();
                // A handle that is already set is reused. A result of 0 means init failed, which
                // only changes the metric name below; the inspection still runs.
                if (inspectTask.nativeHandler == 0) {
                    inspectTask.nativeHandler = inspectTask.initNative();
                }
                // Elapsed time in milliseconds, reported under a success or a failure metric name.
                long costTime = System.currentTimeMillis() - start;
                boolean success = inspectTask.nativeHandler != 0;
                String metricName;
                if (success) {
                    metricName = "cardscanner_model_loadsuccess_cost";
                } else {
                    metricName = "cardscanner_model_loadfailed_cost";
                }
                CardStatisticsUtil.getInstance().reportMetric(metricName, costTime);

                LogUtils.access("AbsInspectTask", "initNative loadmodel costTime " + costTime + " ,success:" + success);

                //同步执行算法任务（cacheInput + inspect）
                inspectTask.cacheInput(data);
                inspectResult = inspectTask.inspect();
                // Unlocked before the callback runs, so a slow callback does not hold up release
                // or switchType on other threads.
                stateLock.unlock();
                if (callback != null) {
                    //回调结果
                    callback.onInspect(inspectResult);
                }
            } else {
                LogUtils.access("BlockTaskInvoker", "library and model load failed");
                //加载库和模型文件失败，回调模型加载失败
                MultiInspectResult result = new MultiInspectResult();
                result.code = CardScannerError.MODEL_LOAD_FAILED;
                result.message = CardScannerError.getMessage(result.code);
                callback.onInspect(result);
            }
        }
    }

    /**
     * 通知回调算法任务被取消
     *
     * @param instance
     * @param callback
     */
    public static void notifyCancelled(ProcessorImpl instance, MultiInspectCallback callback) {
        // Gives the callback code 1007 with the message "user cancel".
        MultiInspectResult result = new MultiInspectResult();
        result.code = CardScannerError.CANCELLED;
        result.message = CardScannerError.getMessage(result.code);
        callback.onInspect(result);
    }

    /**
     * 执行算法任务
     */
    public class TaskInvoker implements Runnable {
        public final MultiInspectCallback callback;

        /**
         * Unlike BlockTaskInvoker, caches the input at once on the caller's thread, before the
         * runnable is queued.
         */
        public TaskInvoker(InspectInputData data, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> config, MultiInspectCallback callback) {
            this.callback = callback;
            inspectTask.cacheInput(data);
            inspectTask.algorithms = algorithms;
            inspectTask.algorithmConfigs = config;
        }

        @Override
        public final void run() {
            MultiInspectResult result;

            stateLock.lock();
            // Same guard as in BlockTaskInvoker: after release or switchType the runnable reports
            // CANCELLED and never touches inspectTask.
            if (released) {
                LogUtils.error("ProcessorImpl", "instance released 1");
                notifyCancelled(ProcessorImpl.this, callback);
                stateLock.unlock();
                return;
            }
            result = inspectTask.inspect();
            stateLock.unlock();

            if (callback != null) {
                //回调结果
                callback.onInspect(result);
            }
        }

    }

    @Override
    public final void inspect(Bitmap bitmap, Rect region, @NonNull List<LocalAlgorithm> algorithm, List<AlgorithmConfig> config, MultiInspectCallback callback) {
        // Unsupported types are answered synchronously on the calling thread with code 1.
        if (!ModelStrategy.isSupportedType(type)) {
            //非检测卡证类型，或者未接入的卡证类型不支持本地算法执行，直接回调失败
            MultiInspectResult result = new MultiInspectResult();
            result.code = 1;
            result.message = "local model is not available for this type!!!";
            callback.onInspect(result);
            return;
        }

        InspectInputData inputData = new InspectInputData();
        RawImage image = new RawImage();
        // Describes tightly packed 3-byte pixels, e.g. width 1080 gives a stride of 3240 bytes.
        // Orientation is 0 because a Bitmap carries no rotation.
        image.m_nImgWidth = bitmap.getWidth();
        image.m_nImgHeight = bitmap.getHeight();
        image.m_nStride = bitmap.getWidth() * 3;
        image.m_nOrientation = 0;
        image.m_imageFormat = 3;

        // Copies the pixels in the bitmap's own layout. The loop below assumes 4 bytes per pixel
        // in R, G, B, A order, so the bitmap must be 4 bytes per pixel.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        byte[] RGBAData = buffer.array();

        byte[] RGBData = new byte[RGBAData.length / 4 * 3];

        // Keeps bytes 0 to 2 of each 4-byte pixel and drops the fourth. A 2x2 bitmap gives 16
        // bytes in and 12 bytes out.
        for (int i = 0; i < RGBAData.length / 4; i++) {
            RGBData[i * 3] = RGBAData[i * 4];
            RGBData[i * 3 + 1] = RGBAData[i * 4 + 1];
            RGBData[i * 3 + 2] = RGBAData[i * 4 + 2];
        }

        image.m_jDataObj = RGBData;
        inputData.image = image;
        inputData.region = region;

        inspectInternal(inputData, algorithm, config, callback);
    }

    @Override
    public final void onRecognize(RecognizeResult result) {
        if (recognizeCallback != null) {
            recognizeCallback.onRecognize(result);
        }
    }

    @Override
    public final void recognize(Bitmap bitmap, RecognizeCallback callback) {
        // The callback is replaced only after the running check, so a dropped call leaves the
        // in-flight result with its own caller.
        if (remoteTask == null) {
            // Created lazily with the current type and reused by later calls until switchType
            // drops it.
            remoteTask = new RemoteTask(type, this);
        }
        // While the task is busy the call is dropped, and this caller's callback is never invoked.
        if (remoteTask.running) {
            LogUtils.error("ProcessorImpl", "recognize is already running");
            return;
        }
        recognizeCallback = callback;
        remoteTask.bitmap = bitmap;
        // The same RemoteTask object is executed again on each accepted call, using the bitmap
        // just set.
        Jarvis.obtainExecutor().execute(remoteTask);
    }

    @Override
    public final void release() {
        // Frees the native handle and the cached image and cancels the remote task, but keeps the
        // task objects. Because released is cleared only when a new task is created, any later
        // inspection reloads in BlockTaskInvoker and then reports CANCELLED.
        LogUtils.access("ProcessorImpl", "release");
        stateLock.lock();
        if (null != inspectTask) {
            LogUtils.access("AbsInspectTask", "release handle");
            inspectTask.release();
            inspectTask.nativeHandler = 0L;
            inspectTask.imageCache.image = null;
        }
        if (null != remoteTask) {
            remoteTask.cancel();
        }
        released = true;
        stateLock.unlock();
    }

    /**
     * 切换类型，先释放当前task，再修改type
     *
     * @param type
     */
    @Override
    public final void switchType(int type) {
        // Unlike release, drops both tasks and resets both load states. The next inspection
        // therefore creates a new task for the new type, which clears released, and loads its
        // model. Setting released also cancels runnables already queued for the old type.
        LogUtils.access("ProcessorImpl", "switchType:" + type);
        stateLock.lock();
        if (null != inspectTask) {
            LogUtils.access("AbsInspectTask", "release handle");
            inspectTask.release();
            inspectTask.nativeHandler = 0L;
            inspectTask.imageCache.image = null;
            inspectTask = null;
        }
        if (null != remoteTask) {
            remoteTask.cancel();
            remoteTask = null;
        }
        modelState = LoadState.LOAD_INIT;
        libraryState = LoadState.LOAD_INIT;
        this.type = type;
        released = true;
        stateLock.unlock();
    }

    /**
     * 远程识别，将原始数据转为bitmap后执行远程识别
     *
     * @param image
     * @param region
     * @param callback
     */
    @Override
    public final void recognize(RawImage image, Rect region, RecognizeCallback callback) {
        if (remoteTask == null) {
            remoteTask = new RemoteTask(type, this);
        }
        if (remoteTask.running) {
            LogUtils.error("ProcessorImpl", "recognize is already running");
            return;
        }
        recognizeCallback = callback;
        // This local variable points to the same object as the field, typed as AbsRecognizeTask so
        // region and bitmap can be set.
        AbsRecognizeTask remoteTask = this.remoteTask;
        remoteTask.region = region;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Expects NV21 bytes matching the image's width and height. The frame goes through a
        // quality-100 JPEG and is decoded back into a Bitmap.
        YuvImage yuvimage = new YuvImage(image.m_jDataObj, ImageFormat.NV21, image.m_nImgWidth, image.m_nImgHeight, null);
        yuvimage.compressToJpeg(new Rect(0, 0, image.m_nImgWidth, image.m_nImgHeight), 100, stream);
        remoteTask.bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());

        //方向处理
        int orientation = image.m_nOrientation;
        // Rotates by 360 - orientation, e.g. 90 becomes a 270 degree rotation. The old bitmap is
        // recycled only when createBitmap returns a new one.
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(360 - orientation);
            Bitmap dstBitmap = Bitmap.createBitmap(remoteTask.bitmap, 0, 0, remoteTask.bitmap.getWidth(), remoteTask.bitmap.getHeight(), matrix, true);
            if (dstBitmap != null) {
                remoteTask.bitmap.recycle();
                remoteTask.bitmap = dstBitmap;
            }
        }

        Jarvis.obtainExecutor().execute(this.remoteTask);
    }

    /**
     * 本地算法任务执行
     *
     * @param image
     * @param region
     * @param algorithm
     * @param config
     * @param callback
     */
    @Override
    public final void inspect(RawImage image, Rect region, @NonNull List<LocalAlgorithm> algorithm, List<AlgorithmConfig> config, MultiInspectCallback callback) {
        if (!ModelStrategy.isSupportedType(type)) {
            //非检测卡证类型，或者未接入的卡证类型不支持本地算法执行，直接回调失败
            MultiInspectResult result = new MultiInspectResult();
            result.code = 1;
            result.message = "local model is not available for this type!!!";
            callback.onInspect(result);
            return;
        }

        InspectInputData inputData = new InspectInputData();
        // The RawImage is used as is, with no copy or format conversion.
        inputData.image = image;
        inputData.region = region;

        inspectInternal(inputData, algorithm, config, callback);
    }

    /**
     * 算法任务执行
     *
     * @param data
     * @param algorithms
     * @param callback
     */
    public final void inspectInternal(InspectInputData data, List<LocalAlgorithm> algorithms, List<AlgorithmConfig> config, MultiInspectCallback callback) {
        LogUtils.access("ProcessorImpl", "inspect internal");
        // Types 0, 1, 2, 4 and 5 get a DetectTask and every other type gets a DefaultInspectTask.
        // This is the only place where released is cleared.
        if (null == inspectTask) {
            //新建算法任务
            inspectTask = type == 0 || type == 1 || type == 2 || type == 4 || type == 5 ? new DetectTask(type, InspectTransformerFactory.create(type)) : new DefaultInspectTask(type, InspectTransformerFactory.create(type));
            released = false;
        }
        // While the task is busy the request is dropped without a callback.
        if (inspectTask.running) {
            LogUtils.error("ProcessorImpl", "algorithm is already running");
            return;
        }
        // Goes to the loader runnable when either state is still LOAD_INIT, or when both loaded
        // but the task has no native handle, as after init or release. If neither state is
        // LOAD_INIT and they are not both successful, one must be LOAD_FAILED. For example,
        // library success and model failed leads straight to code -1 on the calling thread.
        if (modelState == LoadState.LOAD_INIT || libraryState == LoadState.LOAD_INIT
                || (modelState == LoadState.LOAD_SUCCESS && libraryState == LoadState.LOAD_SUCCESS && inspectTask.nativeHandler == 0)) {
            //由于属于第一次任务，需要先执行异步加载task，当执行成功即刻开始算法任务
            Jarvis.obtainExecutor().execute(new BlockTaskInvoker(data, algorithms, config, callback));
        } else if (modelState == LoadState.LOAD_SUCCESS && libraryState == LoadState.LOAD_SUCCESS) {
            //开始异步算法task
            Jarvis.obtainExecutor().execute(new TaskInvoker(data, algorithms, config, callback));
        } else {
            if (modelState == LoadState.LOAD_FAILED || libraryState == LoadState.LOAD_FAILED) {
                MultiInspectResult result = new MultiInspectResult();
                result.code = CardScannerError.MODEL_LOAD_FAILED;
                result.message = CardScannerError.getMessage(result.code);
                callback.onInspect(result);
            }
        }
    }
}
