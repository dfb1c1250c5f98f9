package com.sankuai.common.utils;

/**
 * Declares no members.
 */
public class DialogUtilsWithReturnDialog {

}
