/*
 * Launch task that initializes the map SDK in the main process and in four mini-app processes,
 * choosing the provider from Mark.props flags. The useMeituanMap flag is checked first, so when
 * both flags are true only code 3 is passed. When neither flag is true, execute throws.
 */
package com.meituan.mark.ability.map;

import android.app.Application;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

@MarkLaunchTask
public class MapMarkTask extends MarkTask {

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public boolean isMultiProcess() {
        return true;
    }

    @Override
    public String[] getProcessNames() {
        return new String[] {
                "main", ":miniApp0", ":miniApp1", ":miniApp2", ":miniApp3"
        };
    }

    @Override
    public void execute(Application application) {
        Boolean useMeituanMap = Mark.props.useMeituanMap();
        // The null check comes before unboxing, so a missing flag counts as false instead of
        // throwing.
        if (useMeituanMap != null && useMeituanMap) {
            // 美团地图
            MapsInitializer.a(application, 3, Mark.props.catAppId(), Mark.environment.uuid());
            return;
        }
        Boolean useTencentMap = Mark.props.useTencentMap();
        if (useTencentMap != null && useTencentMap) {
            // 腾讯地图
            MapsInitializer.a(application, 1, Mark.props.catAppId(), Mark.environment.uuid());
            return;
        }
        throw new RuntimeException("No map provider specified");
    }
}
