// Stands in for the IM UI kit's adapter of file message rows.
package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.FileMessage;

public interface IFileMsgAdapter extends IExtraAdapter<FileMessage> {
}
