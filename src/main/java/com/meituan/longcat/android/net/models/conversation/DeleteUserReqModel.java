/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.meituan.longcat.android.net.models.conversation;

public class DeleteUserReqModel {
}
