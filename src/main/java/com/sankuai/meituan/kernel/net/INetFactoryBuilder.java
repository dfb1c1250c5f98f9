/*
 * Mutable holder carrying the Application and analytics source into INetFactory.init.
 */
package com.sankuai.meituan.kernel.net;

import android.app.Application;

public class INetFactoryBuilder {

    public Application application;

    public IAnalyseInfor analyseInfor;
}
