package com.meituan.android.pt.mtsuggestion.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;

import java.util.Arrays;
import java.util.List;

public class FavoriteReactPackage implements MRNReactPackageInterface {

    @Override
    public final List<ReactPackage> getReactPackage() {
        // Exposes a single ReactPackage whose only content is the suggestion view manager.
        ReactPackage reactPackage = new FavoriteReactPackage$1();
        return Arrays.asList(reactPackage);
    }
}
