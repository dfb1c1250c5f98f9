/*
 * An empty final class with no members, only the type itself.
 */
package com.meituan.android.mtpicasso;

public final class Version {}
