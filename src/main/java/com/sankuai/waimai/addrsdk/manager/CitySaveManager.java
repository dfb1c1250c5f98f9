package com.sankuai.waimai.addrsdk.manager;

/**
 * Declares no members.
 */
public class CitySaveManager {
}
