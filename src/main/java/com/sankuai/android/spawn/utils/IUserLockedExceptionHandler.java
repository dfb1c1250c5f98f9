/*
 * Contract for handling an exception given an Android Context.
 */
package com.sankuai.android.spawn.utils;

import android.content.Context;

public interface IUserLockedExceptionHandler {

    void handle(Context context, Exception e);


}
