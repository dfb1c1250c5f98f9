// Stands in for the generated table proxy of MsgAddition: table addition keyed by msgId.
package com.sankuai.xm.im.message.bean;

import com.sankuai.xm.base.tinyorm.ReflectTableProxy;

public class MsgAddition$$TableProxy extends ReflectTableProxy<MsgAddition> {
    public MsgAddition$$TableProxy() {
        super("addition", MsgAddition.class, "msgId");
    }
}
