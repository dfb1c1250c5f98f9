/*
 * Display states the series adapter assigns to each image from its status.
 */
package com.meituan.longcat.android.conversation.viewholder;

enum ItemState {LOADED, FAILED, GENERATING}
