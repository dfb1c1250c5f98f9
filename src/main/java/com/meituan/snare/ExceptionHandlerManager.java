/*
 * Deprecated manager holding a private static list of ExceptionHandler instances.
 */
package com.meituan.snare;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ExceptionHandlerManager
{
    private static final List<ExceptionHandler> CUSTOM_MT_HANDLERS = new ArrayList<>();
}
