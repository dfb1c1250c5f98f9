// Stands in for the IM UI kit's adapter that supplies the view of a custom message type.
package com.sankuai.xm.imui.session.view.adapter;

public interface IExtraViewAdapter {
}
