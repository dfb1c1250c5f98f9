package com.sankuai.meituan.ipredownload;

import java.util.List;
import java.util.Map;

/**
 * ddd的预加载
 */

public interface IPreDownloadDDD {
    /**
     * @param channel    业务线,比如:food,hotel,ktv,travel
     * @param typeId     子频道id,子频道的bundle名字
     */
    void preDownloadDDD(String channel, String typeId, List<ResEntity> resEntityList, Map<String, String> map);
}
