// Stand-in for Mach's image view: an ImageView that keeps its biz, source, repeat and loop settings and the descriptor it loads.
package com.sankuai.waimai.mach.widget;

import android.content.Context;
import android.widget.ImageView;

import com.sankuai.waimai.mach.IImageLoader;

public class MachImageView extends ImageView {
    public String biz;
    public String source;
    public boolean repeat;
    public int loopCount;
    public IImageLoader.ImageDescriptor imageDescriptor;

    public MachImageView(Context context) {
        super(context);
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setImageDescriptor(IImageLoader.ImageDescriptor imageDescriptor) {
        this.imageDescriptor = imageDescriptor;
    }
}
