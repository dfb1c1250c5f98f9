/*
 * Abstract base that implements IRenderListener without overriding anything, leaving every
 * callback to subclasses.
 */
package com.sankuai.waimai.mach;

public abstract class RenderListenerExt implements IRenderListener {

}
