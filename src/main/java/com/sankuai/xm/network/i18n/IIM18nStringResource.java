package com.sankuai.xm.network.i18n;

/**
 * Strings can be looked up either by int resource id or by string key.
 */
public interface IIM18nStringResource {
    /**
     * 根据资源id获取资源字符串值
     *
     * @param id 资源id
     * @return 字符串资源
     */
    String getStringById(int id);

    /**
     * 根据StringKey获取字符串主键
     *
     * @param stringKey 字符串主键key
     * @return 字符串值
     */
    String getStringByKey(String stringKey);
}
