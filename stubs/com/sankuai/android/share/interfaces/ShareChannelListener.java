// Stand-in for the share SDK's panel listener: hears the channel picked on the share panel, then the share result.
package com.sankuai.android.share.interfaces;

public interface ShareChannelListener extends OnShareListener {
    void selectShareChannel(int channel);
}
