/*
 * Empty marker interface for stage types that declares no methods.
 */
package com.meituan.android.mrn.containerplugin.stage;

public interface IStage {
}
