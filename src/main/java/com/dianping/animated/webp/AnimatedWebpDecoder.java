package com.dianping.animated.webp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.dianping.animated.base.AnimatedImageDecoder;
import com.dianping.animated.base.AnimatedImageFrameInfo;
import com.dianping.animated.base.BitmapProvider;

import java.io.IOException;
import java.io.InputStream;

/**
 * Composes each WebP frame onto a full-size canvas, honouring blend and disposal flags, then
 * copies the pixels into a bitmap handed to the caller.
 */
public class AnimatedWebpDecoder implements AnimatedImageDecoder {

    /**
     * Index of the frame being decoded out of the total frame count.
     */
    public int frameIndex = -1;

    /**
     * Copied from the image on each successful read; frame bitmaps and the pixel array are sized
     * from these.
     */
    public int width = 0;
    public int height = 0;
    /**
     * Bitmap used for drawing the current frame.
     */
    public Bitmap frameBitmap;
    /**
     * Scratch bitmap a single WebP frame is rendered into before it is drawn onto the frame canvas.
     */
    public Bitmap frameBuffer;
    /**
     * Canvas to render WebPImage frames onto a {@link #frameBitmap}.
     */
    public Canvas frameCanvas;

    /**
     * Used for clearing the pixel values on the canvas the frame was rendered to.
     */
    public final Paint clearPaint;

    /**
     * The decoded pixels from each frame as an array of integers.
     * Reused to avoid re-allocating every time the pixel values for a frame are needed.
     */
    public int[] pixels;
    /**
     * In WebP decoder, the {@link #frameBitmap} will be used for rendering the decoded frames.
     * This {@link #outputBitmap} will be returned to the user and should be distinct from {@link #frameBitmap}.
     * Since Java doesn't do pointers, instead of copying the {@link #frameBitmap} directly going into the output Bitmap, write the decoded pixels onto the output Bitmap.
     */
    public Bitmap outputBitmap;

    /**
     * Used to provide recycled {@link #frameBitmap} and {@link #outputBitmap}.
     */
    public BitmapProvider bitmapProvider;

    /**
     * The decoded WebP image stored in a {@link WebPImage} object.
     */
    public WebPImage webpImage;

    /**
     * When something went wrong while decoding / reading a WebP image, set an error status code.
     */
    public int status;

    public AnimatedWebpDecoder() {
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Style.FILL);
        // SRC mode makes the transparent fill replace pixels; with default blending a transparent
        // fill would leave the canvas unchanged.
        clearPaint.setXfermode(new PorterDuffXfermode(Mode.SRC));
    }

    @Override
    public final void advance() {
        int frameCount = getFrameCount();
        // Wraps to 0 after the last frame, e.g. with 3 frames index 2 becomes 0; the first call
        // moves -1 to 0. With no frames the index is left as it is.
        frameIndex = frameCount != 0 ? (frameIndex + 1) % frameCount : frameIndex;
    }

    /*
     * Whether a WebP frame contains full-sized frame-size image.
     */
    public final boolean isFullFrame(AnimatedImageFrameInfo frameInfo) {
        return frameInfo.xOffset == 0 && frameInfo.yOffset == 0 &&
                frameInfo.width == webpImage.getWidth() &&
                frameInfo.height == webpImage.getHeight();
    }
    /**
     * Frees the native image and both working bitmaps; the status set here makes getNextFrame()
     * return null until a later read() succeeds.
     */
    @Override
    public final synchronized void clear() {
        if (webpImage != null) {
            try {
                webpImage.finalize();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Status after the decoder has been cleared.
        status = 4;
        if (frameBitmap != null) {
            if (bitmapProvider != null) {
                // A provider-supplied bitmap goes back to the provider instead of being recycled.
                bitmapProvider.release(frameBitmap);
            } else {
                frameBitmap.recycle();
            }
            frameBitmap = null;
        }
        if (frameBuffer != null) {
            frameBuffer.recycle();
            frameBuffer = null;
        }
    }

    /**
     * A key frame needs nothing from earlier frames: frame 0, a full-size frame that overwrites
     * without blending, or a frame after a full-size frame disposed to background, which left the
     * canvas fully transparent.
     */
    public final boolean isKeyFrame(int frameIndex) {
        if (frameIndex == 0) return true;
        AnimatedImageFrameInfo currentFrameInfo = webpImage.getFrameInfo(frameIndex);
        AnimatedImageFrameInfo previousFrameInfo = webpImage.getFrameInfo(frameIndex - 1);

        if (currentFrameInfo.blendOperation == AnimatedImageFrameInfo.BlendOperation.NO_BLEND &&
                isFullFrame(currentFrameInfo)) {
            return true;
        }

        return previousFrameInfo.disposalMethod == AnimatedImageFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND &&
                isFullFrame(previousFrameInfo);
    }

    /**
     * The native frame is disposed even when drawing throws.
     */
    public final void renderFrame(int frameNumber, Canvas canvas) {
        WebPFrame frame = webpImage.getFrame(frameNumber);
        try {
            drawFrame(canvas, frame);
        } finally {
            frame.dispose();
        }
    }

    public final void drawFrame(Canvas canvas, WebPFrame frame) {
        int left = frame.getXOffset();
        int top = frame.getYOffset();
        int width = frame.getWidth();
        int height = frame.getHeight();
        // Locked because frameBuffer is shared across calls and clear() recycles it under the same
        // lock.
        synchronized (this) {
            if (this.frameBuffer == null) {
                // Allocated once at full image size so any frame fits, then reused.
                this.frameBuffer = Bitmap.createBitmap(this.width, this.height,
                        Bitmap.Config.ARGB_8888);
            }
            final Bitmap frameBitmap = this.frameBuffer;
            // Erased each time because the buffer still holds the previous frame; the frame is
            // rendered at the top-left and then drawn at its offset.
            frameBitmap.eraseColor(Color.TRANSPARENT);
            frame.renderFrame(width, height, frameBitmap);
            canvas.drawBitmap(frameBitmap, left, top, null);
        }
    }

    /**
     * Gets the display duration for the specified frame.
     *
     * @param n int index of the frame
     * @return delay in milliseconds
     */
    @Override
    public final int getDelay(int n) {
        int delay = 0;
        if (webpImage != null && n >= 0) {
            // The index wraps, so n equal to the frame count reads frame 0.
            delay = webpImage.getFrameDurations()[n % webpImage.getFrameCount()];
            // Durations under 11 ms are shown as 100 ms: 0 or 10 becomes 100, 11 stays 11.
            if (delay < 11) {
                delay = 100;
            }
        }
        return delay;
    }

    @Override
    public final int getNextDelay() {
        // Before the first advance() the index is -1, so this returns 0.
        if (getFrameCount() <= 0 || frameIndex < 0) {
            return 0;
        }
        return getDelay(frameIndex);
    }

    @Override
    public final synchronized Bitmap getNextFrame() {
        // Also hit before the first advance(), so advance() must be called before asking for a
        // frame.
        if (getFrameCount() <= 0 || frameIndex < 0) {
            Log.d("AnimatedWebpDecoder", "Unable to decode frame, frameCount=" + getFrameCount()
                    + ", framePointer=" + frameIndex);
            status = AnimatedImageDecodeStatus.STATUS_FORMAT_ERROR;
        }
        // 4 is the status set by clear(). A format error set just above stays until the next
        // read(), since it is only reset past this check.
        if (status == AnimatedImageDecodeStatus.STATUS_FORMAT_ERROR || status == AnimatedImageDecodeStatus.STATUS_OPEN_ERROR || status == 4) {
            Log.d("AnimatedWebpDecoder", "Unable to decode frame, status=" + status);
            return null;
        }
        status = AnimatedImageDecodeStatus.STATUS_OK;
        try {
            // The working bitmap and its canvas are created once and reused; each frame is drawn
            // over what earlier frames left.
            if (frameBitmap == null) {
                if (bitmapProvider != null) {
                    frameBitmap = bitmapProvider.obtain(width, height, Bitmap.Config.ARGB_8888);
                }
                if (frameBitmap == null) { // If bitmap is still null, then create it.
                    frameBitmap = createFrameBitmap();
                }
                // Even though {@link #frameBitmap} are obtained from {@link #bitmapProvider},
                // we are still creating a distinct frame canvas of the right size here.
                frameCanvas = new Canvas(frameBitmap);
            }

            // Clear the whole canvas for a key frame, else dispose the previous frame if needed.
            final int currentFrameIndex = frameIndex;
            if (isKeyFrame(currentFrameIndex) || frameBitmap == null) {
                frameCanvas.drawColor(Color.TRANSPARENT, Mode.SRC);
            } else {
                AnimatedImageFrameInfo previousFrameInfo = webpImage.getFrameInfo(frameIndex - 1);
                // Clear the previous frame rect if needed
                if (previousFrameInfo.disposalMethod == AnimatedImageFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND) {
                    clearFrameRect(frameCanvas, previousFrameInfo);
                }
            }
            AnimatedImageFrameInfo frameInfo = webpImage.getFrameInfo(frameIndex);
            // Clear the current frame area if needed before rendering the new frame.
            if (frameInfo.blendOperation == AnimatedImageFrameInfo.BlendOperation.NO_BLEND) {
                clearFrameRect(frameCanvas, frameInfo);
            }
            // Render the current frame.
            renderFrame(currentFrameIndex, frameCanvas);
            // Allocated once per size, e.g. a 100 x 50 image gives 5000 ints.
            if (pixels == null || pixels.length < width * height) {
                pixels = new int[width * height];
            }
            frameBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Write the pixels of {@link #frameBitmap} onto the returned bitmap.
            if (bitmapProvider == null) {
                // Without a provider the same output bitmap is returned every call, so each call
                // overwrites the pixels of the bitmap returned before.
                if (outputBitmap == null || outputBitmap.getWidth() != width
                        || outputBitmap.getHeight() != height) {
                    outputBitmap = createFrameBitmap();
                }
                outputBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                return outputBitmap;
            }
            // With a provider each call hands out a separately obtained bitmap.
            Bitmap result =
                    bitmapProvider.obtain(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) { // If bitmap is still null, then create it.
                result = createFrameBitmap();
            }
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    public final int read(InputStream inputStream, int contentLength) {
        // A null stream or non-positive length fails with STATUS_OPEN_ERROR and leaves the current
        // image in place.
        if (inputStream != null && contentLength > 0) {
            byte[] byteArray = new byte[contentLength];
            try {
                int offset = 0;
                int count;
                while (offset < contentLength
                        && (count = inputStream.read(byteArray, offset, contentLength - offset)) != -1) {
                    offset += count;
                }
            } catch (IOException e) {
                e.printStackTrace();
                status = AnimatedImageDecodeStatus.STATUS_OPEN_ERROR;
                return status;
            } finally {
                // The stream is closed on every path, so callers cannot reuse it afterwards.
                try {
                    inputStream.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
            return read(byteArray);
        } else {
            status = AnimatedImageDecodeStatus.STATUS_OPEN_ERROR;
        }
        return status;
    }

    /**
     * Gracefully clear the bitmap containing the previous frame.
     */
    public final void clearFrameRect(Canvas canvas, AnimatedImageFrameInfo frameInfo) {
        // Clear only the size the of the given frame.
        canvas.drawRect(frameInfo.xOffset,
                frameInfo.yOffset,
                frameInfo.xOffset + frameInfo.width,
                frameInfo.yOffset + frameInfo.height,
                clearPaint);
    }

    public final Bitmap createFrameBitmap() {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public final int getCurrentFrameIndex() {
        return frameIndex;
    }

    @Override
    public final int getFrameCount() {
        return webpImage != null ? webpImage.getFrameCount() : 0;
    }

    @Override
    public final int getHeight() {
        return webpImage != null ? webpImage.getHeight() : 0;
    }

    @Override
    public final int getLoopCount() {
        return webpImage != null ? webpImage.getLoopCount() : 0;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final int getWidth() {
        return webpImage != null ? webpImage.getWidth() : 0;
    }

    @Override
    public final void resetFrameIndex() {
        frameIndex = -1;
    }

    @Override
    public final int read(byte[] buffer) {
        try {
            // Releases the previous image and bitmaps first, so they are gone even if parsing
            // fails.
            clear();
            webpImage = WebPImage.create(buffer);
            width = webpImage.getWidth();
            height = webpImage.getHeight();
            // The first frame needs advance() before getNextFrame().
            frameIndex = -1;
        } catch (Throwable tr) {
            status = AnimatedImageDecodeStatus.STATUS_OPEN_ERROR;
            return status;
        }
        status = AnimatedImageDecodeStatus.STATUS_OK;
        return status;
    }

}
