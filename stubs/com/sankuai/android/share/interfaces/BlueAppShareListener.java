// Stand-in for the share SDK's listener slot of the host app's own share handling (ShareHelper.shareListener); nothing calls into it.
package com.sankuai.android.share.interfaces;

public interface BlueAppShareListener {
}
