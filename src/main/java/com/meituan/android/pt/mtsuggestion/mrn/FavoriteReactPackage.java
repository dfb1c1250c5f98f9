/*
 * Registers the related-suggestion native view with the MRN React Native shell. getReactPackage
 * returns a one-element list holding a package that exports no native modules and a single view
 * manager, RCTRelatedSuggestionViewManager. That manager builds the RelatedSuggestionViewContainer
 * views.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FavoriteReactPackage implements MRNReactPackageInterface {

    @Override
    public final List<ReactPackage> getReactPackage() {
        ReactPackage reactPackage = new SuggestionViewPackage();
        return Arrays.asList(reactPackage);
    }

    static class SuggestionViewPackage implements ReactPackage {
        public SuggestionViewPackage() {
        }

        @Override
        public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            // No native modules are exposed, only the view manager below.
            return Collections.emptyList();
        }

        @Override
        public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            RCTRelatedSuggestionViewManager manager = new RCTRelatedSuggestionViewManager();
            return Arrays.asList(manager);
        }
    }
}
