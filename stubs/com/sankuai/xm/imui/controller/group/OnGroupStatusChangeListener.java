// Stands in for the IM UI kit's listener of group status changes.
package com.sankuai.xm.imui.controller.group;

public interface OnGroupStatusChangeListener {
}
