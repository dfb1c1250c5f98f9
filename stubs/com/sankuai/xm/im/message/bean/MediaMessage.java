// Stands in for the IM SDK's media message base bean (local file, upload token, operation kind).
package com.sankuai.xm.im.message.bean;

public class MediaMessage extends IMMessage {
    public String path = "";
    public String token = "";
    public int operationType;

    @Override
    public void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);
        if (!(message instanceof MediaMessage)) {
            return;
        }
        MediaMessage to = (MediaMessage) message;
        to.path = path;
        to.token = token;
        to.operationType = operationType;
    }
}
