/*
 * Implements Props as a stateless set of constants, with one fixed value per configuration key.
 * Each value follows the declared type: String keys give an empty string, Integer keys give 0, and
 * Boolean keys give null rather than false. Every method is final, so a subclass cannot override
 * individual keys, and a different configuration needs its own Props implementation. Callers must
 * handle the null flags apart from a real true or false, because auto-unboxing a null Boolean
 * throws NullPointerException.
 */
package com.meituan.mark.baseline.def;

import com.meituan.mark.interfaces.Props;

public class DefaultProps implements Props {

    /**
     * Returns an empty string, not null, so string methods such as isEmpty or length can be called
     * on the result directly.
     */
    @Override
    public final String appId() {
        return "";
    }

    /**
     * Returns null, not Boolean.FALSE. Code written as if (props.debug()) unboxes the value and
     * throws NullPointerException, so compare with Boolean.TRUE.equals or check for null first.
     */
    @Override
    public final Boolean debug() {
        return null;
    }

    @Override
    public final String qqAppId() {
        return "";
    }

    @Override
    public final String wxAppId() {
        return "";
    }

    @Override
    public final String appScheme() {
        return "";
    }

    /**
     * Another null flag. The same unboxing rule as for debug applies here and to each Boolean key
     * below, such as useMeituanMap and privacyEnableLogcat.
     */
    @Override
    public final Boolean enableCrashLogan() {
        return null;
    }

    /**
     * Numeric ids are 0 rather than null, so unboxing catAppId does not throw. A caller cannot
     * tell this default from an id that was explicitly set to 0.
     */
    @Override
    public final Integer catAppId() {
        return 0;
    }

    @Override
    public final String cronetHornKey() {
        return "";
    }

    @Override
    public final String hpxApkHashKey() {
        return "";
    }

    @Override
    public final String defaultBuildChannel() {
        return "";
    }

    /**
     * Null like the other flags, so a caller that needs a decision must choose its own fallback
     * when the value is absent.
     */
    @Override
    public final Boolean mrnUseTag() {
        return null;
    }

    @Override
    public final String mrnAppUrlPrefix() {
        return "";
    }

    @Override
    public final String perfToken() {
        return "";
    }

    @Override
    public final String perfTokenDebug() {
        return "";
    }

    @Override
    public final String xiaomiPushAppKey() {
        return "";
    }

    @Override
    public final String xiaomiPushAppId() {
        return "";
    }

    @Override
    public final String meizuPushAppKey() {
        return "";
    }

    @Override
    public final String meizuPushAppId() {
        return "";
    }

    @Override
    public final String appHost() {
        return "";
    }

    @Override
    public final String knbUrlParameterKey() {
        return "";
    }

    @Override
    public final String knbAppUA() {
        return "";
    }

    @Override
    public final Boolean enableMSCLimitLocation() {
        return null;
    }

    @Override
    public final Boolean useMeituanMap() {
        return null;
    }

    @Override
    public final Boolean useTencentMap() {
        return null;
    }

    @Override
    public final String privacyAppName() {
        return "";
    }

    @Override
    public final Boolean privacyEnableLogan() {
        return null;
    }

    @Override
    public final Boolean privacyEnableBabel() {
        return null;
    }

    @Override
    public final Boolean privacyEnableLogcat() {
        return null;
    }

    @Override
    public final String payAppName() {
        return "";
    }

    @Override
    public final String mtguardDesKey() {
        return "";
    }

    @Override
    public final String mtguardMagicNumber() {
        return "";
    }

    @Override
    public final String abtestAppName() {
        return "";
    }

    @Override
    public final String ddAppName() {
        return "";
    }

    @Override
    public final String knbHostScheme() {
        return "";
    }

    @Override
    public final String updateSignatureMd5() {
        return "";
    }

    @Override
    public final String mmpAppCode() {
        return "";
    }

    @Override
    public final String locateAuthKey() {
        return "";
    }

    @Override
    public final String lxCategory() {
        return "";
    }

    @Override
    public final String lxAppName() {
        return "";
    }

    @Override
    public final Boolean knbGeoLocationEnable() {
        return null;
    }

    @Override
    public final Boolean mscForceUseShark() {
        return null;
    }

    @Override
    public final String perfAppName() {
        return "";
    }

    @Override
    public final String passportJoinKey() {
        return "";
    }

    @Override
    public final String pushPassword() {
        return "";
    }

    @Override
    public final String speechAppKey() {
        return "";
    }

    @Override
    public final String speechSecretKey() {
        return "";
    }

    /**
     * The log level defaults to 0, the same Integer placeholder that catAppId uses.
     */
    @Override
    public final Integer speechTTSLogLevel() {
        return 0;
    }

    @Override
    public final String oppoPushAppKey() {
        return "";
    }

    @Override
    public final String oppoPushAppSecret() {
        return "";
    }

    @Override
    public final String locateChannelName() {
        return "";
    }

    @Override
    public final String chinaMobileAppId() {
        return "";
    }

    @Override
    public final String chinaMobileAppKey() {
        return "";
    }

    @Override
    public final String chinaTelecomAppId() {
        return "";
    }

    @Override
    public final String chinaTelecomAppKey() {
        return "";
    }

    @Override
    public final String chinaUnicomAppId() {
        return "";
    }

    @Override
    public final String chinaUnicomAppKey() {
        return "";
    }

}
