package com.sankuai.waimai.foundation.core.base.activity;

import java.util.Map;

/**
 * Implemented by components that can report their identifiers as string pairs.
 */
public interface IIdentifierProvider {

    /**
     * 返回标识符，String -> String 的 Map.
     */
    Map<String, String> getIdentifier();
}
