/*
 * Supplies the MSI runtime with the app's URL scheme and host, read from Mark's app properties on
 * every call.
 */
package com.meituan.mark.ability.msi;

import com.meituan.mark.baseline.Mark;
import com.meituan.msi.defaultcontext.InnerIntentActionConfig;

class IntentActionConfigImpl extends InnerIntentActionConfig {

    @Override
    public String getAppScheme() {
        return Mark.props.appScheme();
    }

    @Override
    public String getAppHost() {
        return Mark.props.appHost();
    }

}
