/*
 * Empty class in the upload package, declaring no fields or methods.
 */
package com.sankuai.statictunnel.upload;

public class MultiPartProgressBody {
}
