// Stand-in for yoda's activity tracker: the application context and the activity in front.
package com.meituan.android.yoda.model.behavior.tool;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.Reference;

public class ActivityLifecycleHookTool {
    public static volatile Reference<Activity> currentActivityRef;
    public static volatile Context context;
}
