// Stands in for the IM SDK's bean for a cancel the server forces on a message.
package com.sankuai.xm.im.message.bean;

public class ForceCancelMessage extends CancelMessage {
}
