package com.sankuai.waimai.machpro;

/**
 * Declares an empty class with no fields or methods.
 */
public class MachProSwitch {
}
