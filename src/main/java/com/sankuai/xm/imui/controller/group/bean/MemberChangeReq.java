package com.sankuai.xm.imui.controller.group.bean;

/**
 * 成员变更服务请求对象
 */
public class MemberChangeReq {
}
