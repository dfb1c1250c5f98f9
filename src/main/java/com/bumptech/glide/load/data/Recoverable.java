/*
 * Receives an exception with optional report data and answers with a boolean decision.
 */
package com.bumptech.glide.load.data;

import com.squareup.picasso.ImageReportData;

public interface Recoverable {
    boolean onFailed(Exception exc, ImageReportData imageReportData);
}
