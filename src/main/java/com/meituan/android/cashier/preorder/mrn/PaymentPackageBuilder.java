/*
 * Hands the MRN framework a one-element list holding PaymentReacePackage, so the PaymentService
 * native module gets registered with React Native.
 */
package com.meituan.android.cashier.preorder.mrn;

import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;

import java.util.Arrays;
import java.util.List;

/**
 * MRN セットアップ
 */
public class PaymentPackageBuilder implements IMRNPackageBuilder {


    @Override
    public final List<ReactPackage> buildReactPackage() {
        // Builds a new package instance on each call; the list Arrays.asList returns has a fixed
        // size.
        return Arrays.<ReactPackage>asList(new PaymentReacePackage());
    }
}
