// Stands in for the generated table proxy of SessionStamp: table session_stamp keyed by chatKey.
package com.sankuai.xm.im.session.entry;

import com.sankuai.xm.base.tinyorm.ReflectTableProxy;

public class SessionStamp$$TableProxy extends ReflectTableProxy<SessionStamp> {
    public SessionStamp$$TableProxy() {
        super("session_stamp", SessionStamp.class, "chatKey");
    }
}
