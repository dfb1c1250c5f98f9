/*
 * Receives the updated list of bundle infos for pre-download.
 */
package com.sankuai.waimai.machpro.predownload;

import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

import java.util.List;

public interface IPreDownloadUpdateCallback {
    void preDownloadInfoUpdate(List<BundleInfo> bundleInfos);
}
