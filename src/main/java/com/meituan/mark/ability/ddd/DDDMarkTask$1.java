package com.meituan.mark.ability.ddd;

import com.meituan.mark.baseline.Mark;
import com.meituan.met.mercury.load.core.LoaderEnvironment;

class DDDMarkTask$1 extends LoaderEnvironment {
    public DDDMarkTask$1() {
    }

    @Override
    public final int getMobileAppId() {
        // A missing catAppId is reported as -1.
        Integer catAppId = Mark.props.catAppId();
        return catAppId == null ? -1 : catAppId.intValue();
    }

    /**
     * User id, uuid and channel are always returned as empty strings.
     */
    @Override
    public final String getUserId() {
        return "";
    }

    @Override
    public final String getUuid() {
        return "";
    }

    @Override
    public final String getChannel() {
        return "";
    }
}
