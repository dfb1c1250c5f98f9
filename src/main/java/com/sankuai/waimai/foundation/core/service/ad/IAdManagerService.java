/*
 * Contract for reporting that an ad was shown or clicked, given its AdLog.
 */
package com.sankuai.waimai.foundation.core.service.ad;

public interface IAdManagerService {

    void show(AdLog adLog);

    void click(AdLog adLog);
}
