// Stand-in for the EH modal's web fragment: the modal page's component context and the listener of its show/hide animation.
package com.sankuai.eh.component.web.modal;

import android.view.animation.Animation;

import com.sankuai.eh.component.web.module.EHCmpContext;
import com.sankuai.eh.component.web.titans.EHMTWebFragment;

public class EHModalFragment extends EHMTWebFragment {
    public EHCmpContext cmpContext;
    public Animation.AnimationListener animationListener;
}
