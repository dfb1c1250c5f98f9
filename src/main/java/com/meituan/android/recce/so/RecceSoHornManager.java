/*
 * Holds the process-wide so config and, when a received config enables dynamic so, registers a
 * load request for the platform so library if it is not available yet. getInstance lazily creates
 * the single manager under the class lock. SoConfigCallback writes each received config into that
 * manager, and SoConfigType supplies the Gson type used to parse it.
 */
package com.meituan.android.recce.so;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynParams;
import com.meituan.android.recce.offline.ResultCallback;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecceSoHornManager {

  /**
   * Created lazily by getInstance, whose class lock keeps concurrent first calls from making two
   * instances.
   */
  public static RecceSoHornManager instance;

  public RecceSoHornConfig config;

  public static synchronized RecceSoHornManager getInstance() {
    if (instance == null) {
      instance = new RecceSoHornManager();
    }
    return instance;
  }

  static final class SoConfigCallback implements ResultCallback {
      public final RecceSoHornManager manager;

      public SoConfigCallback(RecceSoHornManager recceSoManager) {
          this.manager = recceSoManager;
      }

      @Override
      public final void onResult(Object obj) {
          // Each callback replaces the stored config with the latest one.
          this.manager.config = (RecceSoHornConfig) obj;
          if (this.manager.config.isEnableDynamicSo()) {
              AtomicBoolean soStateFlag = RecceSoManager.soStateFlag;
              Log.i("RecceSoManagerTag", "start prefetch so");
              // Once the library is available, later callbacks register nothing.
              if (!DynLoader.available("wasai_platform_dyn", 1)) {
                  ArrayList<String> soNames = new ArrayList<>();
                  soNames.add("wasai_platform_dyn");
                  DynParams dynParams = new DynParams.DynParamsBuilder().params;
                  dynParams.soFileParams = soNames;
                  DynLoader.addInitListener("pay_recce_so", new RecceSoManager$$Lambda$4(dynParams));
              }
          }
      }
  }

  /**
   * Subclassing TypeToken keeps the generic type RecceSoHornConfig at runtime so Gson can parse
   * into it.
   */
  static class SoConfigType extends TypeToken<RecceSoHornConfig> {
    public SoConfigType() {
    }
  }
}
