package com.meituan.longcat.android.conversation.controller;

/**
 * 打字机配置
 */
public class TypewriterConfig {
}
