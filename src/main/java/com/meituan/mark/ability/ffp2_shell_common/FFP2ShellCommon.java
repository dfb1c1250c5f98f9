/*
 * Supplies a resource whose getValue builds a new CommonShell on every call.
 */
package com.meituan.mark.ability.ffp2_shell_common;

import com.meituan.android.common.weaver.impl.shellcommon.CommonShell;
import com.meituan.mark.baseline.MarkResource;

public class FFP2ShellCommon extends MarkResource {
    @Override
    public final Object getValue() {
        return new CommonShell();
    }
}
