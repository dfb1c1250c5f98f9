/*
 * Declares VideoUtil as an empty public class with no members.
 */
package com.sankuai.xm.video;

public class VideoUtil {}
