/*
 * Decides how much of a screenshot area is blank. The area is split into 3 columns of square cells
 * and as many rows as fit, and a cell counts as white when every pixel in it matches the cell's
 * top-left pixel. The result holds the white cell count, the total cell count and their ratio,
 * with total 0 when no cell fits.
 */
package com.sankuai.titans.adapter.base.white.state;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.ILogger;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;

public class ScreenshotAnalyzer {

    public static class Result {
        public int whiteCount;
        public int totalCount;
        public double ratio;

        public Result(double ratio) {
            this.ratio = ratio;
        }
    }

    public static Result analyse(@NonNull Bitmap bitmap, @NonNull Rect checkRect, ILogger logger) {

        // A rectangle outside the bitmap or empty is replaced by the full bitmap.
        if (!isValidRect(bitmap, checkRect)) {
            checkRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        logger.info(WhiteScreenChecker.TAG, "actual check area: " + checkRect);

        int column = 3;
        // Two pixels are taken off each dimension before dividing. For example, 540x960 gives
        // l=538, cellSize=179 and b=958, so row=5 and there are 15 cells.
        int l = checkRect.width() - (column - 1);
        int b = checkRect.height() - (column - 1);

        // square cells: the width is split into three columns, the height into as many rows as fit
        int cellSize = l / column;

        int row;
        if (cellSize == 0) {
            row = 1;
        } else {
            row = b / cellSize;
        }

        // A nonzero height shorter than one cell still gets a single row.
        if (b != 0 && row == 0) {
            row = 1;
        }

        // No cell can be formed, so total 0 tells the caller the screenshot is invalid.
        if (row == 0 || cellSize == 0) {
            Result result = new Result(0);
            result.totalCount = 0;
            return result;
        }

        int whiteCount = 0;

        for (int i = 0; i < column; i++) {
            // Each cell starts one pixel past the previous cell's edge, and the last column ends
            // at right-1 because Rect.right is exclusive. For width 540 from 0, the columns span
            // 1..179, 180..358 and 359..539.
            int left = checkRect.left + i * cellSize + 1;
            int right = i == column - 1 ? checkRect.right - 1 : checkRect.left + (i + 1) * cellSize;

            for (int j = 0; j < row; j++) {

                int top = checkRect.top + j * cellSize + 1;
                // The last row runs to bottom-1, taking in the remainder rows left by the integer
                // division.
                int bottom = j == row - 1 ? checkRect.bottom - 1 : checkRect.top + (j + 1) * cellSize;

                boolean isWhite = isWhiteRect(bitmap, left, top, right, bottom);
                logger.debug(WhiteScreenChecker.TAG, "check area: l=" + left + ", t=" + top + ", r=" + right + ", b=" + bottom + ", white=" + isWhite);

                if (isWhite) whiteCount ++;

            }
        }

        int totalCount = row * column;
        // For example, 12 white cells out of 15 gives a ratio of 0.8.
        double ratio = (double)whiteCount / totalCount;

        Result result = new Result(ratio);
        result.whiteCount = whiteCount;
        result.totalCount = totalCount;
        return result;
    }

    private static boolean isValidRect(@NonNull Bitmap bitmap, @NonNull Rect rect) {
        // Edges may touch the bitmap bounds but not go past them, and the rectangle must have
        // positive width and height.
        return rect.top >= 0
                && rect.left >= 0
                && bitmap.getWidth() >= rect.left
                && bitmap.getHeight() >= rect.top
                && rect.top < rect.bottom
                && bitmap.getHeight() >= rect.bottom
                && rect.left < rect.right
                && bitmap.getWidth() >= rect.right;
    }

    private static boolean isWhiteRect(Bitmap bitmap, int left, int top, int right, int bottom) {
        // Bounds are inclusive, and a reversed or negative cell counts as not white.
        if (left < 0 || right < left || top < 0 || bottom < top) return false;

        // Any uniform colour counts, not only white, and the scan stops at the first pixel that
        // differs.
        int colorA = bitmap.getPixel(left, top);
        for (int i = left; i <= right; i++) {
            for (int j = top; j <= bottom; j++) {
                int colorB = bitmap.getPixel(i, j);
                if (colorA != colorB) {
                    return false;
                }
            }
        }

        return true;
    }
}
