package com.sankuai.waimai.addrsdk;

import com.sankuai.waimai.addrsdk.mvp.bean.AddressConfig;
import com.sankuai.waimai.addrsdk.mvp.model.OnFinishCallback;

import java.util.Iterator;

final class EditAddrActivity$1 implements OnFinishCallback {
   @Override
   public final void onSuccess(Object data) {
      // Returns early on a non-AddressConfig or a null strategy list; otherwise the first
      // strategy is read, and nothing here applies it.
      if (!(data instanceof AddressConfig) || ((AddressConfig)data).newAbStrategyList == null) {
         return;
      }
      Iterator iterator = ((AddressConfig)data).newAbStrategyList.iterator();
      if (iterator.hasNext()) {
         AddressConfig.AbStrategy abStrategy = (AddressConfig.AbStrategy)iterator.next();
      }
   }

   /**
    * Errors are ignored, with nothing reported or retried.
    */
   @Override
   public final void onError(Object data) {
   }
}
