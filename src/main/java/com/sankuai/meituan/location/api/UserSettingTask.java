/*
 * Holds a channel and a string value so that a user ID or UUID can be applied to the inner
 * location manager later, when run() executes on WorkThread.
 */
package com.sankuai.meituan.location.api;

public final class UserSettingTask implements Runnable {
    public final int opcode;
    public final MTLocationManager manager;

    public final LocationConstants.CHANNEL channel;
    public final String value;

    public UserSettingTask(MTLocationManager managerref, LocationConstants.CHANNEL channel, String value, int opCode) {
        this.opcode = opCode;
        this.manager = managerref;
        this.channel = channel;
        this.value = value;
    }

    @Override
    public final void run() {
        // Opcode 0 sets the user ID. Any other value, such as 1, sets the UUID.
        switch (opcode) {
            case 0:
                MTLocationManager.invokeSetUserId(manager, channel, value);
                break;
            default:
                MTLocationManager.invokeSetUUID(manager, channel, value);
        }
    }
}
