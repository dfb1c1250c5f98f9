// Stands in for the IM UI kit's listener of group vcard changes.
package com.sankuai.xm.imui.controller.group;

public interface OnGroupVCardChangeListener {
}
