/*
 * Image outcome states START, CANCELED, FAILED and DONE, with no methods.
 */
package com.meituan.longcat.android.conversation.pojo;

public enum ImageStatusEnum {
    START ,
    CANCELED,
    FAILED,
    DONE,
}
