/*
 * A `Runnable` that selects a `UserCenter` task by `type`. Type 0 runs the update task and type 1
 * the init task, both on the `UserCenter` held as `owner`. Any other type treats `owner` as a
 * `String` and passes it to `runStringTask`.
 */
package com.meituan.passport;

public final class UserCenterTask implements Runnable {
    public final int type;
    public final Object owner;

    public UserCenterTask(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:{
                UserCenter userCenter = (UserCenter) owner;
                UserCenter.runUpdateTask(userCenter);
            }
            break;
            case 1: {
                UserCenter userCenter = (UserCenter) owner;
                UserCenter.runInitTask(userCenter);
            }
            break;
            default:{
                // For types other than 0 and 1 the owner must be a `String`, or the cast throws
                // `ClassCastException`.
                String value = (String)owner;
                UserCenter.runStringTask(value);
            }
        }
    }
}
