/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.meituan.longcat.android.net.models.conversation;

public class RegenerateChatRespBean {
}
