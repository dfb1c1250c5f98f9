// Stands in for the IM SDK's stored group message row (table grp_msg_info).
package com.sankuai.xm.im.cache.bean;

public class GroupDBMessage extends DBMessage {
}
