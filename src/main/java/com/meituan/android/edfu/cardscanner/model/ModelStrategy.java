/*
 * Maps an integer card type to the name of the model resource it needs, and tells whether a type
 * is supported. Several types share one name: 1, 2 and 17 get the same model, and so do 0, 4 and
 * 5. The set in isSupportedType matches exactly the cases that have a named model in getModelName,
 * so the two must be edited together.
 */
package com.meituan.android.edfu.cardscanner.model;

/**
 * 模型加载策略
 */
public class ModelStrategy {

    public static String getModelName(int mode) {
        String modelName;
        switch (mode) {
            case 1:
            case 2:
            case 17: {
                modelName = "edfu_cardscanner_new_identitycard_edfu";
                break;
            }

            case 0:
            case 4:
            case 5: {
                modelName = "edfu_cardscanner_businesslicense_edfu";
                break;
            }

            case 9: {
                modelName = "edfu_cardscanner_signboard_edfu";
                break;
            }

            case 16: {
                modelName = "edfu_cardscanner_online_car_tail_edfu";
                break;
            }

            case 100: {
                modelName = "edfu_cardscanner_cameracalibrator_edfu";
                break;
            }

            case 101: {
                modelName = "edfu_cardscanner_cameracalibratorv2_edfu";
                break;
            }

            // Unknown types get an empty name rather than null; for example, type 3 returns "" and
            // isSupportedType(3) is false.
            default:
                modelName = "";
                break;
        }

        return modelName;
    }

    public static boolean isSupportedType(int cardType) {
        return cardType == 0
                || cardType == 1
                || cardType == 2
                || cardType == 4
                || cardType == 5
                || cardType == 9
                || cardType == 16
                || cardType == 17
                || cardType == 100
                || cardType == 101;
    }
}
