/*
 * Suggests a zoom factor from detected code boxes and returns -1 whenever no zoom should be
 * applied. Callers must set previewWidth and previewHeight before results can be produced.
 * startTime and lastZoomTime make the first call only start the clock, suppress results for the
 * first second, and space accepted zooms at least 500 ms apart.
 */
package com.meituan.android.edfu.mbar.camera.decode;

public class MBQRAutoZoomer {
    public int previewWidth = 0;
    public int previewHeight = 0;
    public long startTime;
    public long lastZoomTime = 0;

    public MBQRAutoZoomer() {
    }

    public final float computeZoom(final float[] rets) {

        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            return -1;
        }

        long currentTime = System.currentTimeMillis();
        long curT = currentTime - startTime;
        if (curT < 1000) {
            return -1;
        }

        // rets[0] holds the number of codes, truncated to int; zero codes yield -1.
        if (previewWidth == 0 || previewHeight == 0 || (int)(rets[0]) == 0) {
            return -1;
        }

        float libradius = 999;
        float libclarity = 0F;
        long now = System.currentTimeMillis();
        // On the first eligible call this sets lastZoomTime to now, so zoomduration is 0 and the
        // call returns -1.
        if (lastZoomTime == 0) {
            lastZoomTime = System.currentTimeMillis();
        }
        long zoomduration = now - lastZoomTime;

        // 每个码占 6 个值：x1, y1, x2, y2, 清晰度, 其他
        for (int i = 0; i < (int)(rets[0]); i++) {
            float codex = (rets[1 + i * 6] + rets[3 + i * 6]) / 2;
            float codey = (rets[2 + i * 6] + rets[4 + i * 6]) / 2;
            // previewWidth / 2 is integer division.
            float decx = Math.abs(codex - previewWidth / 2);
            float decy = Math.abs(codey - previewHeight / 2);
            float distance = 0.3F;
            float playarea = 0.9F;
            float width = Math.abs(rets[3 + i * 6] - rets[1 + i * 6]) / 2;
            float heigth = Math.abs(rets[4 + i * 6] - rets[2 + i * 6]) / 2;
            float radius = Math.max(width * 2 / (previewWidth), heigth * 2
                    / (previewHeight));

            // Keeps the smallest limit over all codes. Example: preview 1000x800, one box
            // (400,300)-(600,500): decx = decy = 0, width = height = 100, radius = max(0.2, 0.25)
            // = 0.25. The limits are 4.5, 3.6 and 0.3/0.25 = 1.2, so the result is 1.2.
            libradius = Math.min(Math.min(Math.min(playarea
                            * previewWidth / 2 / (width + decx), playarea
                            * previewHeight / 2 / (heigth + decy)),
                    distance / radius), libradius);
            // Running mean of the clarity value at offset 5 of each code.
            libclarity = (libclarity * i + rets[5 + i * 6]) / (i + 1);
        }

        // A zoom is only returned when mean clarity exceeds 0.4, and returning it restarts the 500
        // ms spacing.
        if (zoomduration >= 500 && libclarity > 0.4F) {
            lastZoomTime = System.currentTimeMillis();
            return libradius;
        } else {
            return -1F;
        }
    }
}
