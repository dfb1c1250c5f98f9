// Stands in for the privacy SDK's config read from its bundled file (the file comes from the maker's config server): empty until filled;
// items are written as Item's policy-map layout.
package com.meituan.android.privacy.impl.config;

import com.meituan.android.privacy.interfaces.config.AppGuardPolicy;
import com.meituan.android.privacy.interfaces.config.PrivacyPolicy;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FileConfig {
    public Map<String, Item> bidItems = new HashMap<>();
    public Set<String> blockedBids = Collections.emptySet();
    public Map<String, AppGuardPolicy> appGuardPolicies = new HashMap<>();
    /** Default policy per permission. */
    public Map<String, PrivacyPolicy> policyConfig = new HashMap<>();
    public String hash = "";

    /** An int count, then each BID and its packed item. */
    public static void writeItems(DataOutput output, ByteBuffer buffer, Map<String, Item> items) throws IOException {
        Item.writePolicyMap(output, buffer, items);
    }
}
