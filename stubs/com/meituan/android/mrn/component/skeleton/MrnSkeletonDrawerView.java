// Stand-in for MRN's skeleton-screen view (its .jss drawing format is not rebuilt): a plain placeholder view for the page's skeleton file, with its shimmer switch.
package com.meituan.android.mrn.component.skeleton;

import android.content.Context;
import android.view.View;

import com.meituan.dio.easy.DioFile;

public class MrnSkeletonDrawerView extends View {
    public final String skeleton;
    public final DioFile file;
    public boolean openAnim = true;

    public MrnSkeletonDrawerView(Context context, String skeleton, DioFile file) {
        super(context);
        this.skeleton = skeleton;
        this.file = file;
    }

    public void setOpenAnim(boolean openAnim) {
        this.openAnim = openAnim;
    }
}
