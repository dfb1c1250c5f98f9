/*
 * Declares an empty model class with no fields or methods.
 */
package com.meituan.android.common.ui.dialog.model;

public class MtCommonDialogParams
{
}
