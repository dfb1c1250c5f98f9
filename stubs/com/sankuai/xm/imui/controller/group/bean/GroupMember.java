// Stands in for the IM UI kit's group member record.
package com.sankuai.xm.imui.controller.group.bean;

public class GroupMember {
}
