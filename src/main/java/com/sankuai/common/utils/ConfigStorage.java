package com.sankuai.common.utils;

import java.util.ArrayList;

public class ConfigStorage {
	
	public interface OnConfigChangeListener {
		void onChanged();
	}
	
	/**
	 * Shared by every caller. ConfigStorage$1 copies it while holding its monitor, so changes to
	 * it should hold the same lock.
	 */
	public static ArrayList<OnConfigChangeListener> listeners = new ArrayList<ConfigStorage.OnConfigChangeListener>();
}
