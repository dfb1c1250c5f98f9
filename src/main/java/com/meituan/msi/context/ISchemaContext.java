package com.meituan.msi.context;

import android.content.Intent;

import com.meituan.msi.bean.ApiException;

/**
 * Schema能力的抽象
 */
public interface ISchemaContext {
    /**
     * 是否支持传入的Schema数据
     *
     * @param schemaValue schema 值，若无效，请直接返回false
     * @return boolean
     */
    boolean support(String schemaValue, String schemeAction);

    /**
     * 根据不同的Schema和路径，对Intent添加实现的内容
     *
     * @param schemaValue schema 值
     * @param path        容器内的路径
     * @return Intent
     */
    Intent extendIntent(String schemaValue, Intent intent, String path) throws ApiException;

}
