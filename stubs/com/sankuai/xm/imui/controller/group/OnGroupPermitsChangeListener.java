// Stands in for the IM UI kit's listener of group permits changes.
package com.sankuai.xm.imui.controller.group;

public interface OnGroupPermitsChangeListener {
}
