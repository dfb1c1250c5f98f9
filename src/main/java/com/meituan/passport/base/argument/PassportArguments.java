/*
 * Holds a raw, mutable map of argument values keyed by name.
 */
package com.meituan.passport.base.argument;

import java.util.HashMap;

public class PassportArguments {
    public HashMap values = new HashMap();
}
