/*
 * File message bean with type 8. copyFieldsTo copies URL, name, MD5, size and format after the
 * MediaMessage copy, but only when the target is also a FileMessage.
 */
package com.sankuai.xm.im.message.bean;

public class FileMessage extends MediaMessage {
    public String fileUrl = ""; // 文件URL
    public String fileName = ""; // 文件名字
    public String fileMd5 = ""; // 文件MD5
    public long fileSize; // 文件大小
    public String format = ""; // 文件格式

    public FileMessage() {
        setMsgType(8);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        if (!(message instanceof FileMessage)) {
            return;
        }

        FileMessage to = (FileMessage) message;
        to.fileUrl = fileUrl;
        to.fileName = fileName;
        to.fileMd5 = fileMd5;
        to.fileSize = fileSize;
        to.format = format;
    }
}
