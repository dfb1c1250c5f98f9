// Stand-in for the passport SDK's mark of its login activities (the login funnel reports failures only outside them).
package com.meituan.passport;

public interface ILoginActivityImpl {
}
