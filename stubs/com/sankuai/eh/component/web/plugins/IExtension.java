// Stands in for the EH web component's extension contract: a page or component extension, found by name.
package com.sankuai.eh.component.web.plugins;

public interface IExtension {
    String name();
}
