/*
 * Path helper for MachPro pages: when the activity implements IFFPPageMachPro and reports a
 * non-empty bundle name, the path is the base path plus "/" and that name; otherwise the inherited
 * path field is returned unchanged.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.ffp.IFFPPageMachPro;

public class MachProPathHelper extends PagePathHelper {
    public MachProPathHelper(@NonNull final Activity activity) {
        super(activity);
    }

    @Override
    final public boolean isMachPro() {
        return true;
    }

    @Override
    public final String getPath() {
        if (activity instanceof IFFPPageMachPro) {
            final String machProName = ((IFFPPageMachPro) activity).getMachProBundleName();
            if (!TextUtils.isEmpty(machProName)) {
                return getBasePath() + "/" + machProName;
            }
        }
        return path;
    }


}
