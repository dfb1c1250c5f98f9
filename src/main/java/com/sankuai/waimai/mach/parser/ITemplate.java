/*
 * Contract that turns a parsed template AST, with its data, global data and registered templates,
 * into a VirtualNode.
 */
package com.sankuai.waimai.mach.parser;

import com.sankuai.waimai.mach.ASTTemplate;
import com.sankuai.waimai.mach.node.VirtualNode;

import java.util.Map;

public interface ITemplate {
    VirtualNode parseTemplate(ASTTemplate template, Map<String, Object> data, Map<String, Object> globalData, Map<String, Object> registerTemplates);
}
