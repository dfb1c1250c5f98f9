/*
 * Replays the gyroscope manager's cached reading to its listener. It returns true only when a
 * cached event has no NaN values, even if no listener receives it. sensorManager must be assigned
 * beforehand.
 */
package com.sankuai.waimai.irmo.hardware;

class GyroscopeSensorAction implements IrmoHardware.FrequencyLimitAction.ActionRunnable {

    public IrmoHardware.IrmoGyroscopeSensorManager sensorManager;

    @Override
    public final boolean runLimitAction() {
        if (sensorManager.lastEvent != null && sensorManager.lastEvent.values != null) {
            // 检查所有值是否有效（非NaN）
            for (float val : sensorManager.lastEvent.values) {
                if (Float.isNaN(val)) {
                    return false;
                }
            }
            // 将最近一次传感器事件重新分发给监听者
            if (sensorManager.listener != null) {
                sensorManager.listener.onSensorChanged(sensorManager.lastEvent);
            }
            return true;
        }
        return false;
    }
}
