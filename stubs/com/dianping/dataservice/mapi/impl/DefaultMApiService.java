// Stands in for the mapi SDK's default service type (callers only name it; the work is BaseDefaultMApiService's).
package com.dianping.dataservice.mapi.impl;

public class DefaultMApiService extends BaseDefaultMApiService {
}
