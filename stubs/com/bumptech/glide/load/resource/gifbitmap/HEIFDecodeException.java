// Stands in for the image loader fork's HEIF decode failure (fork class not in the first commit).
package com.bumptech.glide.load.resource.gifbitmap;

import java.io.IOException;

public class HEIFDecodeException extends IOException {
    public HEIFDecodeException(String message) {
        super(message);
    }
}
