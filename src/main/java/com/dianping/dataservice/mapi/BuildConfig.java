package com.dianping.dataservice.mapi;

public final class BuildConfig {}
