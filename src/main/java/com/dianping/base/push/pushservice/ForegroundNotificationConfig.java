/*
 * Empty class with no fields or methods; nothing here reads it.
 */
package com.dianping.base.push.pushservice;

public class ForegroundNotificationConfig {}
