/*
 * Holds a remaining count and a list of HotTopicsResp entries, both public fields.
 */
package com.meituan.longcat.android.net.models.conversation;

import java.util.List;

public class DeepResearchHotTopicsResp {
    public int remainingCount;
    public List<HotTopicsResp> hotTopics;
}
