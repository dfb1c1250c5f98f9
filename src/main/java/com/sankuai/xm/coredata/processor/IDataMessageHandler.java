/*
 * Callback contract for handling one incoming data message, flagged as history or live.
 */
package com.sankuai.xm.coredata.processor;

import com.sankuai.xm.coredata.bean.DataMessage;

public interface IDataMessageHandler {

    boolean handle(DataMessage msg, boolean history);

}
