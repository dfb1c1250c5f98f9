/*
 * Holds empty nested classes as namespaces, and builds request URLs by appending a path straight
 * to the configured HTTP host, adding no separator.
 */
package com.sankuai.xm.group;

import com.sankuai.xm.network.setting.HostManager;

public class GroupConst {

    public class GroupType {
    }


    public class MemberRole {
    }



    public class NoticeType {
    }

    public class AtType {
    }

    public class AtMeMsg {
    }

    public class PermitDefaultType {
    }

    public class PermitValue {
    }


    public static String buildUrl(String path) {
        return HostManager.getInstance().getSetting().getHttpHost(false) + path;
    }
}
