package com.sankuai.waimai.foundation.utils.common;

public interface ForbiddenInterceptTouchEvent {
	/**
	 * Single-method interface; implementers receive the flag through forbiddenCustomScroll.
	 */
	void forbiddenCustomScroll(boolean isCheck);
}
