/*
 * Groups constants into nested classes. None of them declares members of its own; ChatValidStatus
 * inherits from IMConstant.ChatValidStatus.
 */
package com.sankuai.xm.imui;

import com.sankuai.xm.im.IMConstant;

public class UIConst {

    public class BroadcastType {
    }

    public class SessionBroadcast {
    }

    public class SyncBroadcast {
    }

    public class MsgView {
    }

    public class MsgMenu {
    }

    @Deprecated
    public class PermissionCode {
    }

    @Deprecated
    public class ErroNo {
    }

    @Deprecated
    public class ChatValidStatus extends IMConstant.ChatValidStatus {

    }

    public class CommonKey {
    }
}
