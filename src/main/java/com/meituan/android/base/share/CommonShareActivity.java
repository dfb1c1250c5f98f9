/*
 * Declares an empty class that extends no Android type.
 */
package com.meituan.android.base.share;

public class CommonShareActivity  {


}
