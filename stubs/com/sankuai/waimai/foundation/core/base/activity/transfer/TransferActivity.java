// Stands in for the waimai foundation's base activity whose lifecycle is handed on to delegates; the controllers stay with subclasses.
package com.sankuai.waimai.foundation.core.base.activity.transfer;

import androidx.appcompat.app.AppCompatActivity;

import com.sankuai.waimai.foundation.core.base.activity.ActionbarController;
import com.sankuai.waimai.foundation.core.base.activity.DialogController;
import com.sankuai.waimai.foundation.core.base.activity.ToastController;
import com.sankuai.waimai.foundation.core.base.activity.WeakHandlerInterface;
import com.sankuai.waimai.foundation.core.base.permission.PermissionContract;

public abstract class TransferActivity extends AppCompatActivity implements PermissionContract,
        WeakHandlerInterface, ActionbarController, DialogController, ToastController {
}
