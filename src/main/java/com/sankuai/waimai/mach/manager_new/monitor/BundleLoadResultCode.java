/*
 * Holds three empty nested classes inside one outer class, with no members anywhere.
 */
package com.sankuai.waimai.mach.manager_new.monitor;

public class BundleLoadResultCode {

    public static class MachLoadTemplateCode {

    }

    public static class MachLoadNetTemplateCode {

    }

    public static class MachLoadPresetTemplateCode {

    }
}
