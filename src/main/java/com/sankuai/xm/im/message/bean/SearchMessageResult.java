/*
 * Empty result class that declares no fields or methods of its own.
 */
package com.sankuai.xm.im.message.bean;

public class SearchMessageResult {
}
