// Stands in for the waimai foundation's base activity (a TransferActivity).
package com.sankuai.waimai.foundation.core.base.activity;

import com.sankuai.waimai.foundation.core.base.activity.transfer.TransferActivity;

public abstract class BaseActivity extends TransferActivity {
}
