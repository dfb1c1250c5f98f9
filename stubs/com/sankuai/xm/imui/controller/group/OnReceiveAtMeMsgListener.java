// Stands in for the IM UI kit's listener of group messages that mention the user (nothing here calls it).
package com.sankuai.xm.imui.controller.group;

public interface OnReceiveAtMeMsgListener {
}
