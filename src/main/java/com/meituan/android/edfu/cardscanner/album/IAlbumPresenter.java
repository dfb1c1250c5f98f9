/*
 * Contract the album action handler calls into: it runs local inspection or recognition on a
 * bitmap, delivers a final result, or closes the page. In AlbumPresenterImp, notifyResult and
 * closePage each finish the activity, so whichever is called ends the flow.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.graphics.Bitmap;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.AlgorithmConfig;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.LocalAlgorithm;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import java.util.List;

public interface IAlbumPresenter {
    void closePage();

    void inspect(Bitmap bitmap, List<LocalAlgorithm> algorithmList,
                        List<AlgorithmConfig> algorithmConfigList, MultiInspectCallback callback);

    void notifyResult(RecognizeResult result);

    void recognize(Bitmap bitmap, RecognizeCallback recognizeCallback);

}
