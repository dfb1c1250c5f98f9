// Stand-in for the waimai activity base that delegates host: permissions, handler, action bar, dialog and toast come from the concrete activity.
package com.sankuai.waimai.foundation.core.base.activity.transfer;

import androidx.appcompat.app.AppCompatActivity;

import com.sankuai.waimai.foundation.core.base.activity.ActionbarController;
import com.sankuai.waimai.foundation.core.base.activity.DialogController;
import com.sankuai.waimai.foundation.core.base.activity.ToastController;
import com.sankuai.waimai.foundation.core.base.activity.WeakHandlerInterface;
import com.sankuai.waimai.foundation.core.base.permission.PermissionContract;

public abstract class TransferActivity extends AppCompatActivity implements
        PermissionContract,
        WeakHandlerInterface,
        ActionbarController,
        DialogController,
        ToastController {
}
