/*
 * Empty configuration type passed to storage event callbacks, with no fields.
 */
package com.sankuai.meituan.mapfoundation.storage;

public class StorageConfiguration {}
