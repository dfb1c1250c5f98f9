/*
 * Static, process-wide slots for the Application, the analytics source and an optional debug
 * switch; the accessors substitute false or IAnalyseInfos.DEFAULT when a slot is unset.
 */
package com.sankuai.meituan.kernel.net.base;

import android.app.Application;

public class NetAnalyseInfoSingleton {

    public interface DebugChanger {
        boolean isDebug();
    }

    public static DebugChanger debugChanger = null;
    public static boolean isDebug2() {
        // The local copy keeps a concurrent null assignment from slipping between the check and
        // the call.
        DebugChanger changer = debugChanger;
        if (changer == null)
            return false;
        return changer.isDebug();
    }

    public static IAnalyseInfos analyseInfos;
    public static Application application;

    public static IAnalyseInfos getAnalyseInfos() {
        IAnalyseInfos infos = analyseInfos;
        return (infos == null) ? IAnalyseInfos.DEFAULT : infos;
    }
    }
