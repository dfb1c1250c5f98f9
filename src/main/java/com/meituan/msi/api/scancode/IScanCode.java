/*
 * Default scan-code implementation in two halves. mtScan opens a scanner screen inside this app's
 * own package through a deep-link Intent and starts it for result with request code 109.
 * onActivityResult turns the returned Intent's result_url and barcode_format extras into a
 * ScanCodeApiResponse.
 */
package com.meituan.msi.api.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.IActivityResult;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.IMsiContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class IScanCode implements IMsiScanCode, IActivityResult {
    /**
     * Application context, taken from the global environment, used for the package name and the
     * PackageManager.
     */
    public final Context context;

    public IScanCode() {
        context = ApiPortalGlobalEnv.context;
    }

    @Override
    @MsiApiDefaultImpl
    public final void mtScan(ScanCodeApiParam param, IMsiContext msiContext) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage(context.getPackageName());
        String qrCodeUrl = "imeituan://www.meituan.com/scanQRCodeForResult?openAR=0&albumScanEnable=%d&needResult=1";
        // onlyFromCamera true puts albumScanEnable=0 into the URI and false puts 1, so album
        // picking is offered only when camera-only is off.
        Integer albumScanEnable = param.onlyFromCamera ? 0 : 1;
        // Locale.ENGLISH keeps the %d rendered in ASCII digits whatever the device locale is.
        String format = String.format(Locale.ENGLISH, qrCodeUrl, albumScanEnable);
        // The cast requires the passed IMsiContext to be an MsiContext; any other implementation
        // throws ClassCastException here.
        MsiContext context = (MsiContext) msiContext;
        intent.setData(Uri.parse(format));

        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null) {
            context.onError(500, "packageManager is null", MSIError.createLevel2Error(20004));
            return;
        }
        // Resolving first means a missing scanner screen is reported as an error instead of
        // failing when the activity is started.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            context.onError(500, "no mtScanCode", MSIError.createLevel2Error(20005));
            return;
        }

        String[] tempArray = param.scanType;
        ArrayList<String> scanTypeList = new ArrayList<>();
        if (tempArray != null) {
            Collections.addAll(scanTypeList, tempArray);
        }
        // A null scanType and an empty one both fall back to scanning bar codes and QR codes.
        if (scanTypeList.isEmpty()) {
            scanTypeList.add("barCode");
            scanTypeList.add("qrCode");
        }
        intent.putExtra("scanTypeEnable", true);
        intent.putExtra("scanType", scanTypeList);
        intent.setPackage(this.context.getPackageName());

        context.startActivityForResult(intent, 109);
    }

    @Override
    public final void onActivityResult(int resultCode, Intent data, MsiContext context) {
        // Any code other than RESULT_OK, including the user backing out, is reported as a cancel
        // with code 101.
        if (resultCode != Activity.RESULT_OK) {
            context.onError(101, "scan code is cancel", MSIError.createLevel2Error(10001));
            return;
        }

        if (data == null) {
            context.onError("scan code fail", MSIError.createLevel2Error(20003));
            return;
        }

        ScanCodeApiResponse response = new ScanCodeApiResponse();
        response.result = data.getStringExtra("result_url");
        response.scanType = data.getStringExtra("barcode_format");
        // The charset is always reported as unicode and is not read from the result.
        response.charSet = "unicode";
        context.onSuccess(response);
    }
}
