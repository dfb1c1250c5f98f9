// Stand-in for MRN's container-plugin lifecycle stages: the parameters a container hands on when it is created.
package com.meituan.android.mrn.containerplugin.stage;

import com.meituan.android.mrn.containerplugin.plugincore.ContainerParams;

public interface IContainerLifeCycleStage extends IStage {
    interface IContainerCreateStage extends IContainerLifeCycleStage {
        class CreateContainerParams extends ContainerParams {
        }
    }
}
