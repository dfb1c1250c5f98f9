// Stand-in for Mach's rich-text component ("richtext" tag): a text component (spans are not rebuilt).
package com.sankuai.waimai.mach.component.richtext;

import com.sankuai.waimai.mach.component.TextComponent;

public class RichTextComponent extends TextComponent {
}
