/*
 * Registers the shell's core native modules and its one view manager with a React Native instance
 * through the lazy package mechanism. Each module is described by a ModuleSpec that pairs its
 * class with a Provider. Each Provider builds its module from the ReactApplicationContext given to
 * getNativeModules, so no module is created until that Provider's get() runs. Module metadata
 * comes from a provider found by reflection, so the framework can read it without building the
 * modules first.
 */
package com.meituan.android.mrn.shell;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.components.MRNProgressManager;
import com.meituan.android.mrn.module.AuditsBridgeModule;
import com.meituan.android.mrn.module.MRNABTestStrategyModule;
import com.meituan.android.mrn.module.MRNBundleModule;
import com.meituan.android.mrn.module.MRNContainerControlModule;
import com.meituan.android.mrn.module.MRNDebugModule;
import com.meituan.android.mrn.module.MRNEnvModule;
import com.meituan.android.mrn.module.MRNKeyboardInputModule;
import com.meituan.android.mrn.module.MRNMonitorModule;
import com.meituan.android.mrn.module.MRNNativeToJSConfigModule;
import com.meituan.android.mrn.module.MRNPageLoadBridgeModule;
import com.meituan.android.mrn.module.MRNPreLoadModule;
import com.meituan.android.mrn.module.MRNRaptorMetricsModule;
import com.meituan.android.mrn.module.MRNReportModule;
import com.meituan.android.mrn.module.MRNRequestModule;
import com.meituan.android.mrn.module.MRNSntpModule;
import com.meituan.android.mrn.module.MRNTimeModule;
import com.meituan.android.mrn.module.MRNToastModule;
import com.meituan.android.mrn.module.MRNUtilsModule;
import com.meituan.android.mrn.module.MRNViewModule;
import com.meituan.android.mrn.module.MRNWarmUpModule;
import com.meituan.android.mrn.module.PageRouterModule;
import com.meituan.android.mrn.module.msi.MSIBridgeModule;
import com.meituan.android.mrn.services.KNBBridgeModule;
import com.meituan.metrics.rn.MetricsModule;
import com.meituan.metrics.rn.MetricsSpeedMeterTaskModule;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

/**
 * Marked deprecated, but its three overrides still supply native modules, view managers and module
 * metadata.
 */
@Deprecated
public class MRNMainPackage extends LazyReactPackage {

  /**
   * Returns one spec per module, twenty-five in all. The list comes from Arrays.asList, so it has
   * a fixed size and callers cannot add or remove entries, though they can replace them.
   */
  @Override
  public final List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
    // The reactContext parameter is final because every anonymous Provider below captures it, so
    // all modules built here share that one context.
    return Arrays.asList(
      ModuleSpec.nativeModuleSpec(KNBBridgeModule.class, new Provider<KNBBridgeModule>() {
        @Override
        public KNBBridgeModule get() {
          // Each get() call builds a new module instance. The Provider caches nothing, so whether
          // a module exists only once depends on how often the framework calls get().
          return new KNBBridgeModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNBundleModule.class, new Provider<MRNBundleModule>() {
        @Override
        public MRNBundleModule get() {
          return new MRNBundleModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNEnvModule.class, new Provider<MRNEnvModule>() {
        @Override
        public MRNEnvModule get() {
          return new MRNEnvModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(PageRouterModule.class, new Provider<PageRouterModule>() {
        @Override
        public PageRouterModule get() {
          return new PageRouterModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNRequestModule.class, new Provider<MRNRequestModule>() {
        @Override
        public MRNRequestModule get() {
          return new MRNRequestModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNToastModule.class, new Provider<MRNToastModule>() {
        @Override
        public MRNToastModule get() {
          return new MRNToastModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNViewModule.class, new Provider<MRNViewModule>() {
        @Override
        public MRNViewModule get() {
          return new MRNViewModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNUtilsModule.class, new Provider<MRNUtilsModule>() {
        @Override
        public MRNUtilsModule get() {
          return new MRNUtilsModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNContainerControlModule.class, new Provider<MRNContainerControlModule>() {
        @Override
        public MRNContainerControlModule get() {
          return new MRNContainerControlModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNNativeToJSConfigModule.class, new Provider<MRNNativeToJSConfigModule>() {
        @Override
        public MRNNativeToJSConfigModule get() {
          return new MRNNativeToJSConfigModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNABTestStrategyModule.class, new Provider<MRNABTestStrategyModule>() {
        @Override
        public MRNABTestStrategyModule get() {
          return new MRNABTestStrategyModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNDebugModule.class, new Provider<MRNDebugModule>() {
        @Override
        public MRNDebugModule get() {
          return new MRNDebugModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNSntpModule.class, new Provider<MRNSntpModule>() {
        @Override
        public MRNSntpModule get() {
          return new MRNSntpModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNMonitorModule.class,  new Provider<MRNMonitorModule>() {
        @Override
        public MRNMonitorModule get() {
          // The entries do not depend on each other. Their order only fixes their position in the
          // returned list.
          return new MRNMonitorModule(reactContext);
        }
      }),
       ModuleSpec.nativeModuleSpec(MRNWarmUpModule.class, new Provider<MRNWarmUpModule>() {
          @Override
          public MRNWarmUpModule get() {
              return new MRNWarmUpModule(reactContext);
          }
        }),
       ModuleSpec.nativeModuleSpec(MRNPageLoadBridgeModule.class, new Provider<MRNPageLoadBridgeModule>() {
           @Override
           public MRNPageLoadBridgeModule get() {
               return new MRNPageLoadBridgeModule(reactContext);
           }
       }),
       ModuleSpec.nativeModuleSpec(MRNPreLoadModule.class, new Provider<MRNPreLoadModule>() {
          @Override
          public MRNPreLoadModule get() {
            return new MRNPreLoadModule(reactContext);
          }
        }),
      ModuleSpec.nativeModuleSpec(MetricsModule.class, new Provider<MetricsModule>() {
        @Override
        public MetricsModule get() {
          // This module and the next come from the metrics library, not the shell's own module
          // package. They are still registered the same way, with the shared context.
          return new MetricsModule(reactContext);
        }
      }),
        ModuleSpec.nativeModuleSpec(MetricsSpeedMeterTaskModule.class, new Provider<MetricsSpeedMeterTaskModule>() {
            @Override public MetricsSpeedMeterTaskModule get() {
                return new MetricsSpeedMeterTaskModule(reactContext);
            }
        }),
       ModuleSpec.nativeModuleSpec(AuditsBridgeModule.class, new Provider<AuditsBridgeModule>() {
          @Override
          public AuditsBridgeModule get() {
            return new AuditsBridgeModule(reactContext);
          }
       }),
       ModuleSpec.nativeModuleSpec(MRNTimeModule.class, new Provider<MRNTimeModule>() {
         @Override public MRNTimeModule get() {
           return new MRNTimeModule(reactContext);
         }
       }),
       ModuleSpec.nativeModuleSpec(MRNRaptorMetricsModule.class, new Provider<MRNRaptorMetricsModule>() {
           @Override public MRNRaptorMetricsModule get() {
               return new MRNRaptorMetricsModule(reactContext);
           }
       }),
       ModuleSpec.nativeModuleSpec(MRNReportModule.class, new Provider<MRNReportModule>() {
           @Override
           public MRNReportModule get() {
               return new MRNReportModule(reactContext);
           }
       }),
      ModuleSpec.nativeModuleSpec(MSIBridgeModule.class, new Provider<MSIBridgeModule>() {
        @Override public MSIBridgeModule get() {
          return new MSIBridgeModule(reactContext);
        }
      }),
      ModuleSpec.nativeModuleSpec(MRNKeyboardInputModule.class, new Provider<MRNKeyboardInputModule>() {
          @Override public MRNKeyboardInputModule get() {
              // Last spec in the list. To add a module, append another ModuleSpec whose Provider
              // builds it from reactContext.
              return new MRNKeyboardInputModule(reactContext);
          }
      })
    );
  }

  /**
   * Unlike the native modules, view managers are created eagerly. The only one,
   * MRNProgressManager, is built on every call and takes no context.
   */
  @Override
  public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Arrays.<ViewManager>asList(
      new MRNProgressManager()
    );
  }

  @Override
  public final ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Hands off to React Native's reflective helper. The helper finds a module-info provider for
    // this package class, so the modules never have to be built just to read their metadata.
    return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
  }
}
