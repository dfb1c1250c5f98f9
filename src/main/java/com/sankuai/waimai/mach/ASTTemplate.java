/*
 * Keep-annotated data holder pairing a template node tree with expression AST maps and a script
 * map.
 */
package com.sankuai.waimai.mach;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class ASTTemplate {
    public TemplateNode template;
    public Map<String, Map<String, Object>> exprAst;
    public Map<String, Object> script;
}
