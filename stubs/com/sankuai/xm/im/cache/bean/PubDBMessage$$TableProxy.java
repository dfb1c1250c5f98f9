// Stands in for the generated table proxy of PubDBMessage: table pub_msg_info keyed by msgUuid.
package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.base.tinyorm.ReflectTableProxy;

public class PubDBMessage$$TableProxy extends ReflectTableProxy<PubDBMessage> {
    public PubDBMessage$$TableProxy() {
        super("pub_msg_info", PubDBMessage.class, "msgUuid");
    }
}
