/*
 * Package-private interface with no members.
 */
package com.sankuai.common.utils;

interface Consts {
}
