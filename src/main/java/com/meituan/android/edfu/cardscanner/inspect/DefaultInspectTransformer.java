/*
 * Passes a raw result through when it is already a MultiInspectResult; anything else, null
 * included, yields a fresh result with code 0 and no per-algorithm entries.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;

import java.util.List;

public class DefaultInspectTransformer implements IInspectTransformer<Object> {

    @Override
    public final MultiInspectResult transform(List<LocalAlgorithm> algorithms, Object result) {
        if (result instanceof MultiInspectResult) {
            return (MultiInspectResult) result;
        }
        return new MultiInspectResult();
    }
}
