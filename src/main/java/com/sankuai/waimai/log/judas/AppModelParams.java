/*
 * Empty public class in the judas logging package, with no members.
 */
package com.sankuai.waimai.log.judas;

public class AppModelParams {
}
