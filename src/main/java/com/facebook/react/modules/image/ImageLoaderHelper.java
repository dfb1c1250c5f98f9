/*
 * An empty class in the image module package, with no fields or methods.
 */
package com.facebook.react.modules.image;

public class ImageLoaderHelper {
}
