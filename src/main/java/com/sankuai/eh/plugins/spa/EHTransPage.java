package com.sankuai.eh.plugins.spa;

/**
 * Has no fields or methods of its own.
 */
public class EHTransPage {
}
