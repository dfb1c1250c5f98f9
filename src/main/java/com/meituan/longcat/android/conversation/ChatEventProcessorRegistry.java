/*
 * Declares ChatEventProcessorRegistry, a class with no fields or methods.
 */
package com.meituan.longcat.android.conversation;

public class ChatEventProcessorRegistry {

}
