// Stands in for the generated table proxy of PersonalDBMessage: table msg_info keyed by msgUuid.
package com.sankuai.xm.im.cache.bean;

import com.sankuai.xm.base.tinyorm.ReflectTableProxy;

public class PersonalDBMessage$$TableProxy extends ReflectTableProxy<PersonalDBMessage> {
    public PersonalDBMessage$$TableProxy() {
        super("msg_info", PersonalDBMessage.class, "msgUuid");
    }
}
