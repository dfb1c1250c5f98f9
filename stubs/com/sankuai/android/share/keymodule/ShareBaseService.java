// Stand-in for the share SDK's base channel service.
package com.sankuai.android.share.keymodule;

public abstract class ShareBaseService implements IShareService {
}
