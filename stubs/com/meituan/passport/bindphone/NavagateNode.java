// Stand-in for the passport SDK's bind-phone navigation graph: each page of the bind-phone flow as a destination of BindPhoneActivity's NavController.
package com.meituan.passport.bindphone;

import com.sankuai.meituan.navigation.common.NavDestination;

public enum NavagateNode {
    /** Enter the phone number to bind (SMS). */
    BindDynamic("BindDynamic", "com.meituan.passport.bindphone.BindPhoneMobileIndexFragment"),
    /** Bind the SIM's number through China Mobile. */
    BindChinaMobile("BindChinaMobile", "com.meituan.passport.bindphone.BindPhoneOperatorFragment"),
    /** Enter the SMS code sent to the number. */
    BindDynamicVerify("BindDynamicVerify", "com.meituan.passport.bindphone.DynamicBindPhoneFragment");

    /** Destination id in the controller. */
    public final int value = ordinal() + 201;
    public final int path = value;
    public final String nodeName;
    public final String fragmentClassName;

    NavagateNode(String nodeName, String fragmentClassName) {
        this.nodeName = nodeName;
        this.fragmentClassName = fragmentClassName;
    }

    public NavDestination destination() {
        return new NavDestination(value, nodeName, fragmentClassName);
    }

    /** The node of a destination label (its nodeName); null for another label. */
    public static NavagateNode fromLabel(String label) {
        for (NavagateNode node : values()) {
            if (node.nodeName.equals(label)) {
                return node;
            }
        }
        return null;
    }

    /** The page the flow starts on. */
    public enum PathNode {
        CHINA_MOBILE(BindChinaMobile), DYNAMIC(BindDynamic);

        public final NavagateNode node;
        public final String nodeName;

        PathNode(NavagateNode node) {
            this.node = node;
            this.nodeName = node.nodeName;
        }
    }
}
