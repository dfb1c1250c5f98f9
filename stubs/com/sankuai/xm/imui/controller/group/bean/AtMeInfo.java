// Stands in for the IM UI kit's record of a group message that mentions the user (table at_me_info).
package com.sankuai.xm.imui.controller.group.bean;

public class AtMeInfo {
}
