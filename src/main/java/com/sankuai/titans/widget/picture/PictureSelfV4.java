/*
 * Starts an in-app media picker for a result, launching through the fragment returned by the base
 * class's getFragment so that fragment receives the result under the caller's request code.
 */
package com.sankuai.titans.widget.picture;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.titans.result.v4.GetResultV4;

public class PictureSelfV4 extends GetResultV4<PictureSelfFragmentV4> {
    public PictureSelfV4(FragmentActivity activity) {
        super(activity);
    }

    public void getPicture(int requestCode,Bundle bundle){
        Intent intent = new Intent();
        // Setting the package confines the implicit action to activities of the host app.
        intent.setPackage(mActivity.getPackageName());
        intent.setAction("com.sankuai.titans.widget.mediapicker");
        intent.putExtras(bundle);
        getFragment().startActivityForResult(intent,requestCode);
    }

    @Override
    public PictureSelfFragmentV4 newFragment() {
        return new PictureSelfFragmentV4();
    }
}
