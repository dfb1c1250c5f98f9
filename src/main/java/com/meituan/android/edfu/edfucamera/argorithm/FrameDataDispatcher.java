/*
 * Hands camera frames to an algorithm on a background thread through one reusable RawImage buffer.
 * onDataAvailable fills the buffer only while its readyToUse flag is set, then clears the flag and
 * wakes the current AlgorithmProcessor through its semaphore. The processor runs the algorithm and
 * sets the flag again, so frames that arrive during processing are dropped.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import android.util.Log;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;

public class FrameDataDispatcher implements IDataDispatcher {

    public RawImage rawImage = new RawImage(); // 缓存
    public IAgorithm algorithm = null;
    public AlgorithmProcessor processor = null;
    public ExecutorService executor =
            Jarvis.newSingleThreadExecutor(String.format("%s-%s", "EdfuCore", "FrameDataDispatcher"));

    @Override
    public final void setAgorithmCallback(IAgorithm algorithm) {
        if (processor != null) {
            processor.stopped = true;
            processor.semaphore.release(); // 给一次释放信号量的机会
        }
        // The algorithm must be set before the processor is built, because the processor captures
        // it as ownAlgorithm. The single-thread executor starts the new processor only after the
        // old loop returns.
        this.algorithm = algorithm;
        processor = new AlgorithmProcessor();
        executor.execute(processor);
    }

    @Override
    public final void destroy() {
        if (processor != null) {
            processor.stopped = true;
            processor.semaphore.release(); // 给一次释放信号量的机会
            processor = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public final void onDataAvailable(byte[] data, int imgWidth, int imgHeight, int stride, int orientation, int fbo, int format, boolean isFront) {
        if (algorithm == null) {
            return;
        }
        RawImage temp = null;
        // While the processor still holds the buffer, readyToUse is false and this frame is
        // skipped.
        if (rawImage.readyToUse) { // 有可用的缓存
            rawImage.mTimeStamp = System.currentTimeMillis();
            temp = rawImage;
        }
        if (temp != null) {
            if (temp.imageWidth() > 0 && temp.imageHeight() > 0)
                if (temp.imageWidth() != imgWidth || temp.imageHeight() != imgHeight) {
                    temp.destroyData();
                }

            if (data != null) {
                temp.m_nOrientation = orientation;
                if (temp.m_jDataObj == null) {
                    temp.m_jDataObj = new byte[data.length];
                }

                // 只拷贝缓冲区能容纳的部分
                int desLen = Math.min(temp.m_jDataObj.length, data.length);
                // With a 1000-byte buffer and a 1200-byte frame, only 1000 bytes are copied. A
                // shorter frame leaves the previous frame's tail in the buffer.
                System.arraycopy(data, 0, temp.m_jDataObj, 0, desLen);

                temp.m_nImgWidth = imgWidth;
                temp.m_nStride = stride;
                temp.m_nImgHeight = imgHeight;
                // NV21 maps to 1 and YUV420_888 maps to 0; any other format code is stored
                // unchanged.
                switch (format) {
                    case 17://ImageFormat.NV21
                        format = 1;
                        break;
                    case 42://ImageFormat.YUV420_888
                        format = 0;
                        break;

                }
                temp.m_imageFormat = format;
                temp.m_nOrientation = orientation;
                temp.mMirror = isFront;

            } else {
                temp = null;
            }
        }
        CameraRequestEntity entity = null;
        if (temp != null) {
            try {
                // Cleared before the handoff so that later frames skip the buffer until the
                // processor sets it again.
                temp.readyToUse = false;

                entity = new CameraRequestEntity();
                entity.image = temp;
                entity.cameraId = fbo;
            } catch (Exception ignored) {
            }
        }
        // Only the latest request is kept, and each accepted frame releases one permit.
        if (entity != null && processor != null) {
            processor.request = entity;
            processor.semaphore.release(); // 发送处理请求
        }
    }


    public class AlgorithmProcessor implements Runnable {
        public CameraRequestEntity request = new CameraRequestEntity();
        public final Semaphore semaphore = new Semaphore(0);
        public volatile boolean stopped = false;
        private final IAgorithm ownAlgorithm = FrameDataDispatcher.this.algorithm;

        @Override
        public final void run() {
            while (true) {
                if (stopped) {
                    break;
                }
                // An interrupt is ignored, and the loop checks stopped again.
                try {
                    semaphore.acquire(); // 等待处理请求
                } catch (InterruptedException ignored) {
                }
                // Stop requests also release a permit, so this check keeps a stopping processor
                // from handling one more frame.
                if (stopped){
                    break;
                }
                CameraRequestEntity current = request;
                if (current != null) {
                    RawImage temp = current.image;
                    // An extra permit for a request that is already processed finds readyToUse
                    // true and does nothing.
                    if (!temp.readyToUse) { // 尚未处理则交给算法处理
                        algorithm.process(temp);
                        temp.readyToUse = true;
                    }
                }
            }
            // Destroys the algorithm captured at construction, so a replaced algorithm is torn
            // down on this thread.
            if (ownAlgorithm != null) {
                ownAlgorithm.destroy();
                Log.d("FrameDataDispatcher", " process destroy");
            }
        }
    }
}
