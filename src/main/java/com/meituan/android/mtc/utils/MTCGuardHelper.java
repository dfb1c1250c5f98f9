/*
 * Supplies a DFPInfoProvider instance that returns fixed strings for most fields and reads the
 * UUID from MTCBaseConfigUtils when it is asked.
 */
package com.meituan.android.mtc.utils;

import android.text.TextUtils;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;

public class MTCGuardHelper {

    public static DFPInfoProvider dfpInfoProvider = new DFPInfoProvider() {
        @Override
        public String getMagicNumber() {
            return "YOUR_DFP_MAGIC_NUMBER";
        }

        @Override
        public String getUUID() {
            return MTCBaseConfigUtils.getUuid();
        }

        @Override
        public String getChannel() {
            // The channel is always an empty string, so the branch below always returns "".
            String channel = "";
            if (TextUtils.isEmpty(channel)) {
                return "";
            }
            return channel;
        }

        @Override
        public String getPushToken() {
            // This getter, like optional below, always returns null.
            return null;
        }

        @Override
        public String source() {
            return "DP";
        }

        @Override
        public String dpid() {
            return "DP";
        }

        @Override
        public String business() {
            return "DP";
        }

        @Override
        public String optional() {
            return null;
        }
    };
}
