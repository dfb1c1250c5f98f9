/*
 * Pass-through schema handling: every schema value and action is reported as supported, and
 * extendIntent returns the given Intent unchanged, ignoring the schema and the path.
 */
package com.meituan.msi.defaultcontext;

import android.content.Intent;

import com.meituan.msi.bean.ApiException;
import com.meituan.msi.context.ISchemaContext;

public class InnerSchemaContext implements ISchemaContext {
    @Override
    public final boolean support(String schemaValue, String schemeAction) {
        return true;
    }

    @Override
    public final Intent extendIntent(String schemaValue, Intent intent, String path) throws ApiException {
        return intent;
    }
}
