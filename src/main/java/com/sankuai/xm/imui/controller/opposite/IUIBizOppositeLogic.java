/*
 * Abstract base whose subclasses must supply a long business id through getBizId.
 */
package com.sankuai.xm.imui.controller.opposite;

/**
 * UI -- 页面内容与业务相关业务逻辑抽象
 */
public abstract class IUIBizOppositeLogic {

    public abstract long getBizId();
}
