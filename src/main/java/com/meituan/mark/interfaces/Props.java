/*
 * Declares one getter per app configuration key, covering app ids, push keys, map and privacy
 * switches, and log settings. Values are boxed types, so an implementation may return null for any
 * key, and DefaultProps does so for every Boolean. @Keep keeps the interface and its method names
 * intact when the app is shrunk.
 */
package com.meituan.mark.interfaces;

import androidx.annotation.Keep;

@Keep
public interface Props {
    String appId();

    /**
     * A boxed Boolean has three states, true, false or null, and callers must handle null before
     * unboxing.
     */
    Boolean debug();

    String qqAppId();

    String wxAppId();

    String appScheme();

    Boolean enableCrashLogan();

    Integer catAppId();

    String cronetHornKey();

    String hpxApkHashKey();

    String defaultBuildChannel();

    Boolean mrnUseTag();

    String mrnAppUrlPrefix();

    String perfToken();

    String perfTokenDebug();

    String xiaomiPushAppKey();

    String xiaomiPushAppId();

    String meizuPushAppKey();

    String meizuPushAppId();

    String appHost();

    String knbUrlParameterKey();

    String knbAppUA();

    Boolean enableMSCLimitLocation();

    Boolean useMeituanMap();

    Boolean useTencentMap();

    String privacyAppName();

    Boolean privacyEnableLogan();

    Boolean privacyEnableBabel();

    Boolean privacyEnableLogcat();

    String payAppName();

    String mtguardDesKey();

    String mtguardMagicNumber();

    String abtestAppName();

    String ddAppName();

    String knbHostScheme();

    String updateSignatureMd5();

    String mmpAppCode();

    String locateAuthKey();

    String lxCategory();

    String lxAppName();

    Boolean knbGeoLocationEnable();

    Boolean mscForceUseShark();

    String perfAppName();

    String passportJoinKey();

    String pushPassword();

    String speechAppKey();

    String speechSecretKey();

    /**
     * Integer rather than int, so a missing level can be null here too.
     */
    Integer speechTTSLogLevel();

    String oppoPushAppKey();

    String oppoPushAppSecret();

    String locateChannelName();

    String chinaMobileAppId();

    String chinaMobileAppKey();

    String chinaTelecomAppId();

    String chinaTelecomAppKey();

    String chinaUnicomAppId();

    String chinaUnicomAppKey();
}
