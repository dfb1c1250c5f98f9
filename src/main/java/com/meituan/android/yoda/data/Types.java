/*
 * Keeps static tables of verify type codes. typeNames maps each supported code to a localized
 * label, and reservedTypes holds four codes near Integer.MAX_VALUE that are also merged into
 * typeNames. isSupportedType and isReservedType scan these tables, while isPrimaryType checks
 * against a fixed set of codes.
 */
package com.meituan.android.yoda.data;

import androidx.collection.ArrayMap;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.Utils;

import java.util.Map;

public final class Types {

    /**
     * The static block runs once, when this class is first used. The labels are loaded through
     * Utils.getString at that moment.
     */
    public static class AllSupportedTypes {

        public static AllSupportedTypes instance = new AllSupportedTypes();

        /**
         * The supported codes, each mapped to its label. Reserved codes are added here with an
         * empty label.
         */
        public static ArrayMap<Integer, String> typeNames = new ArrayMap<>();

        /**
         * Four codes: Integer.MAX_VALUE, MAX_VALUE - 1, MAX_VALUE - 2 and MAX_VALUE - 4; MAX_VALUE
         * - 3 is not among them.
         */
        public static ArrayMap reservedTypes = new ArrayMap();

        static {
            typeNames.put(106, Utils.getString(R.string.yoda_verify_type_enum_voice_verify));
            typeNames.put(108, Utils.getString(R.string.yoda_verify_type_enum_face_verify));
            typeNames.put(109, Utils.getString(R.string.yoda_verify_type_enum_verify_liveness));
            typeNames.put(122, Utils.getString(R.string.yoda_verify_type_enum_third_party_verify));
            typeNames.put(143, Utils.getString(R.string.yoda_verify_type_enum_certification_face));
            typeNames.put(144, Utils.getString(R.string.yoda_verify_type_enum_certification_sms));
            typeNames.put(145, Utils.getString(R.string.yoda_verify_type_enum_certification_operator));
            typeNames.put(146, Utils.getString(R.string.yoda_verify_type_enum_certification_simplify));

            // 保留类型，同时计入支持的类型
            reservedTypes.put(Integer.MAX_VALUE, "");
            reservedTypes.put(Integer.MAX_VALUE - 1, "");
            reservedTypes.put(Integer.MAX_VALUE - 2, "");

            reservedTypes.put(Integer.MAX_VALUE - 4, "");
            // Merging the reserved codes into typeNames makes isSupportedType return true for them
            // too.
            typeNames.putAll((Map<Integer, String>) reservedTypes);
        }
    }

    /**
     * Does a linear scan over the reserved keys. Each key is unboxed to an int and compared with
     * ==, so values are compared rather than object identity.
     */
    public static boolean isReservedType(int type) {
        boolean isPrivate = false;
        AllSupportedTypes inst = AllSupportedTypes.instance;
        for (Map.Entry item : (Iterable<Map.Entry>) inst.reservedTypes.entrySet()) {
            if ((Integer)item.getKey() == type) {
                isPrivate = true;
                break;
            }
        }
        return isPrivate;
    }

    /**
     * Scans typeNames, so it accepts the eight labeled codes (106 to 146) and the four reserved
     * ones. Any other code, for example 1, gives false.
     */
    public static boolean isSupportedType(int type) {
        boolean isPrivate = false;
        AllSupportedTypes inst = AllSupportedTypes.instance;
        for (Map.Entry item : inst.typeNames.entrySet()) {
            if ((Integer)item.getKey() == type) {
                isPrivate = true;
                break;
            }
        }
        return isPrivate;
    }

    /**
     * Only 1, 71, 103, 130 and 163 count as primary. This set is separate from typeNames, so a
     * primary type need not be a supported one.
     */
    public static boolean isPrimaryType(int type) {
        // 用于 verify group 中主验证方式的判别
        return type == 1 || type == 71 || type == 103 || type == 130 || type == 163;
    }
}
