// Stand-in for MSI's Pike message event body.
package com.meituan.msi.pike;

import java.util.ArrayList;
import java.util.List;


public class PikeMessageResponse {
    public final List<Message> messageList = new ArrayList<>();

    public static class Message {
        public String bizId;
        public String messageId;
        public String content;
    }
}
