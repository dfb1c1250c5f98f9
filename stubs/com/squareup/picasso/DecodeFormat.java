// Stands in for the image loader fork's decode format choice.
package com.squareup.picasso;

public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
