/*
 * Empty final class; the lint suppression covers preference edits left uncommitted.
 */
package com.meituan.android.base.setting;

import android.annotation.SuppressLint;

@SuppressLint({"CommitPrefEdits"})
public final class SettingsStore {

}
