// Stands in for the IM UI kit's adapter of a session page's message list (nothing here shows one).
package com.sankuai.xm.imui.session.view;

public class MsgViewAdapterDecorator {
}
