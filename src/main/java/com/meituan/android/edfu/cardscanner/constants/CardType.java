/*
 * Maps integer card type codes to type name strings in a static HashMap that is filled once when
 * the class loads.
 */
package com.meituan.android.edfu.cardscanner.constants;

import java.util.HashMap;

/**
 * 卡证类型
 *
 */
public class CardType {
    /**
     * Has no entry for 0 or for codes above 17, so typeNames.get returns null for those.
     */
    public static HashMap<Integer, String> typeNames;

    static {
        typeNames = new HashMap<>();
        /** 身份证 */
        typeNames.put(1, "idcard");
        /** 身份证 */
        typeNames.put(2, "idcard");
        /** 发票 */
        typeNames.put(3, "bill");
        /** 营业执照 */
        typeNames.put(4, "businesslicense");
        /** 许可证 */
        typeNames.put(5, "permission");
        // Codes 1, 2, 6, 7 and 17 all map to "idcard", so a name alone does not identify a single
        // code.
        typeNames.put(6, "idcard");
        typeNames.put(7, "idcard");
        /** 车牌 */
        typeNames.put(8, "plate");
        /** 招牌识别 */
        typeNames.put(9, "signboard");
        /** 港澳通行证 */
        typeNames.put(10, "hmt_permit");
        /** 护照 */
        typeNames.put(11, "passport");
        /** 满载卡车 */
        typeNames.put(12, "full_load");
        /** 车型 */
        typeNames.put(13, "car_type");
        /** 保温车 */
        typeNames.put(14, "insulated");
        /** 车型保温车 */
        typeNames.put(15, "car_type_insulated");
        /** 网约车车牌 */
        typeNames.put(16, "online_car_tail");
        typeNames.put(17, "idcard");
    }
}
