package com.sankuai.xm.imui.controller.group.bean;

/**
 * 成员变更服务应答对象
 */
public class MemberChangeRes {
}
