// Stands in for the EH web component's modal fragment; the web container it would host is not here.
package com.sankuai.eh.component.web.modal;

import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import com.sankuai.eh.component.web.module.EHCmpContext;

public class EHModalFragment extends Fragment {
    public EHCmpContext cmpContext;
    public Animation.AnimationListener animationListener;
}
