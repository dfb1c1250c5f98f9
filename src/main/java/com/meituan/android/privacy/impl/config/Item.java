/*
 * Holds the primary and secondary policy maps for one BID and serializes them through Packable.
 * fromBytes reads the primary map and then the secondary map with readPolicyMap, and toBytes
 * writes them in the same order with writePolicyMap. The byte layout is therefore two
 * length-prefixed maps back to back, and changing the order on only one side would misread the
 * data.
 */
package com.meituan.android.privacy.impl.config;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.interfaces.config.Packable;
import com.meituan.android.privacy.interfaces.config.PrivacyPolicy;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Item implements Packable {
    public @NonNull Map<String, PrivacyPolicy> policies = Collections.emptyMap();
    public @NonNull Map<String, PrivacyPolicy> secondaryPolicies = Collections.emptyMap();
    /**
     * Neither toBytes nor fromBytes touches this flag, so after a round trip through bytes it
     * keeps its default of false.
     */
    public transient boolean enabled;

    /**
     * Reads an int count, then that many key/policy pairs, each key via PrivacyPolicy.readString
     * followed by the policy's own fromBytes. A count of zero or below returns the shared
     * immutable empty map, so callers must not add to the result. A duplicate key keeps the last
     * policy read.
     */
    public static Map<String, PrivacyPolicy> readPolicyMap(DataInput input, ByteBuffer buffer)
            throws IOException {
        int size = input.readInt();
        if (size <= 0) return Collections.emptyMap();
        Map<String, PrivacyPolicy> policies = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = PrivacyPolicy.readString(input);
            PrivacyPolicy policy = new PrivacyPolicy();
            policy.fromBytes(input, buffer);
            policies.put(key, policy);
        }
        return policies;
    }

    /**
     * Mirror of readPolicyMap: writes the size, then each key and value. An empty map writes only
     * 0, which reads back as the empty map.
     */
    public static void writePolicyMap(
            DataOutput output, ByteBuffer buffer, @NonNull Map<String, ? extends Packable> map)
            throws IOException {
        output.writeInt(map.size());
        for (Map.Entry<String, ? extends Packable> entry : map.entrySet()) {
            PrivacyPolicy.writeString(output, entry.getKey());
            entry.getValue().toBytes(output, buffer);
        }
    }

    @Override
    public final void fromBytes(DataInput input, ByteBuffer buffer) throws IOException {
        policies = readPolicyMap(input, buffer);
        secondaryPolicies = readPolicyMap(input, buffer);
    }

    @Override
    public final void toBytes(DataOutput output, ByteBuffer buffer) throws IOException {
        writePolicyMap(output, buffer, policies);
        writePolicyMap(output, buffer, secondaryPolicies);
    }

    public Item() {
    }

    public Item(Map<String, PrivacyPolicy> policies, Map<String, PrivacyPolicy> secondaryPolicies, boolean enabled) {
        this.policies = policies;
        this.secondaryPolicies = secondaryPolicies;
        this.enabled = enabled;
    }
}
