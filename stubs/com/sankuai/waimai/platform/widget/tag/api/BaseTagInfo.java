// Stand-in for the tag widget's base tag data (subclasses carry the fields).
package com.sankuai.waimai.platform.widget.tag.api;

public class BaseTagInfo {
}
