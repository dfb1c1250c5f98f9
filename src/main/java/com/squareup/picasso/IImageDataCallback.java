/*
 * Receives report maps for image loads, one method for reported data and one for load errors.
 */
package com.squareup.picasso;

import java.util.Map;

public interface IImageDataCallback {
    void reportImageData(Map<String, Object> reportData, Map<String, Object> extraData);

    void onLoadError(Map<String, Object> reportData, Map<String, Object> errorData);
}
