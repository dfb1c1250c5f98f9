/*
 * Declares no fields or methods; it is only a named type.
 */
package com.sankuai.xm.imui.controller.group.bean;

public class AppMemberInfo {
}
