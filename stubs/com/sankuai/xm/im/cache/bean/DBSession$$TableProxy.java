// Stands in for the generated table proxy of DBSession: table session keyed by key.
package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.base.tinyorm.ReflectTableProxy;

public class DBSession$$TableProxy extends ReflectTableProxy<DBSession> {
    public DBSession$$TableProxy() {
        super("session", DBSession.class, "key");
    }
}
