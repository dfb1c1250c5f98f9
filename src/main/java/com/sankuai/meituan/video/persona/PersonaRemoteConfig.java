/*
 * Switches set by RemoteConfigUpdateTask; all stay off until remote config arrives.
 */
package com.sankuai.meituan.video.persona;

public class PersonaRemoteConfig {
    public static boolean ksUploadEnabled = false;
    public static boolean mtUploadEnabled = false;
    public static boolean abTestEnabled = false;
}
