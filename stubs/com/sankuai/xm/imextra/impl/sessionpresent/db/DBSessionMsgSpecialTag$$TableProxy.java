// Stands in for the generated table proxy of DBSessionMsgSpecialTag: table chat_msg_tag keyed by msgUuid and tag.
package com.sankuai.xm.imextra.impl.sessionpresent.db;

import com.sankuai.xm.base.tinyorm.ReflectTableProxy;

public class DBSessionMsgSpecialTag$$TableProxy extends ReflectTableProxy<DBSessionMsgSpecialTag> {
    public DBSessionMsgSpecialTag$$TableProxy() {
        super("chat_msg_tag", DBSessionMsgSpecialTag.class, "msgUuid", "tag");
    }
}
