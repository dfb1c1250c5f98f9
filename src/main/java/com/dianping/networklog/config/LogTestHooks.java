/*
 * Declares an empty class with no members, marked visible for testing.
 */
package com.dianping.networklog.config;

import androidx.annotation.VisibleForTesting;

@VisibleForTesting
public class LogTestHooks {
}
