// Stands in for MachPro's bundle meta info (no member of it is read by the build's files).
package com.sankuai.waimai.mach.manager.cache;

public class MPMetaInfo {
}
