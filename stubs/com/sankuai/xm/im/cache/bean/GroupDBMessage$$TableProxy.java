// Stands in for the generated table proxy of GroupDBMessage: table grp_msg_info keyed by msgUuid.
package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.base.tinyorm.ReflectTableProxy;

public class GroupDBMessage$$TableProxy extends ReflectTableProxy<GroupDBMessage> {
    public GroupDBMessage$$TableProxy() {
        super("grp_msg_info", GroupDBMessage.class, "msgUuid");
    }
}
