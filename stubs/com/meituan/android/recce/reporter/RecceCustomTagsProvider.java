// Stands in for the Recce engine's source of extra tags added to its reports.
package com.meituan.android.recce.reporter;

import java.util.HashMap;

public interface RecceCustomTagsProvider {
    HashMap getCustomStatisticsTags();
}
