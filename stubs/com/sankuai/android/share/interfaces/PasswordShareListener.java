// Stand-in for the share SDK's password-share listener: the password comes from the maker's server,
// which is not reached here, so a finished share hands over no password.
package com.sankuai.android.share.interfaces;

public abstract class PasswordShareListener implements OnShareListener {
    public abstract void a(OnShareListener.ShareStatus shareStatus, String password);

    @Override
    public void share(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
        a(shareStatus, null);
    }
}
