/*
 * Empty class with no fields or methods; it holds no constants.
 */
package com.dianping.base.push.pushservice;

public class Constants {}
