// Stand-in for a Mach template AST node (Mach render engine, not rebuilt here).
package com.sankuai.waimai.mach;

public class TemplateNode {
}
