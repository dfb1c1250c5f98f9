/*
 * Empty class with no fields or methods; it declares only its type.
 */
package com.sankuai.waimai.foundation.router.impl;

public class WMUriImplements {
}
