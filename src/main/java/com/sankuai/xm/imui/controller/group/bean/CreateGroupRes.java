/*
 * Subtype of MemberChangeRes whose constructor accepts a group id and a member list.
 */
package com.sankuai.xm.imui.controller.group.bean;

import java.util.List;

public class CreateGroupRes extends MemberChangeRes {

    public CreateGroupRes(long gid, List members) {
    }
}
