// Stand-in for Titans' web page context (web container engine).
package com.sankuai.titans.protocol.context;

public interface ITitansWebPageContext {
    String getUrl();
}
