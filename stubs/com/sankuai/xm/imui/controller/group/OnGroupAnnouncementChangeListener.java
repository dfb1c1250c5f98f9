// Stands in for the IM UI kit's listener of group announcement changes.
package com.sankuai.xm.imui.controller.group;

public interface OnGroupAnnouncementChangeListener {
}
