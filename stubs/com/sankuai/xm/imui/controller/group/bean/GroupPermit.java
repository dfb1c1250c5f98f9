// Stands in for the IM UI kit's group permission row (table group_permit).
package com.sankuai.xm.imui.controller.group.bean;

public class GroupPermit {
}
