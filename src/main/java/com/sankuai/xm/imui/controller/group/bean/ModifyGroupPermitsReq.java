/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.sankuai.xm.imui.controller.group.bean;

public class ModifyGroupPermitsReq {
}
