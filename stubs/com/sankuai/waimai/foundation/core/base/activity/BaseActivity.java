// Stand-in for the waimai base activity: the transfer host that page activities extend.
package com.sankuai.waimai.foundation.core.base.activity;

import com.sankuai.waimai.foundation.core.base.activity.transfer.TransferActivity;

public abstract class BaseActivity extends TransferActivity {
}
