/*
 * Declares no fields or methods; it is only a named type.
 */
package com.sankuai.waimai.foundation.core.service.net;

public class InterceptorRetriever {
}
