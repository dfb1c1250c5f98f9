/*
 * Builds a detail screen in code as a full-size FrameLayout stacking four children: a centered
 * progress column, an empty-text view, an error layout and an info text view. The first three
 * carry fixed numeric ids, while the info view has none and is reached only through infoView.
 * onCreateView is final, so subclasses cannot replace this layout.
 */
package com.sankuai.android.spawn.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.android.spawn.R;

/**
 * Builds a frame holding progress, empty, error and info views.
 */
public abstract class BaseDetailFragment extends BaseFragment {

    /**
     * Reassigned on every onCreateView call to the newest info view; null before the first call.
     */
    public TextView infoView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The container and saved state arguments go unused; each inflate passes a null parent, so
        // the XML roots' layout params are replaced by the params given to addView.
        FragmentActivity context = getActivity();
        FrameLayout frameLayout = new FrameLayout(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(LayoutInflater.from(context).inflate(R.layout.progress_layout, null),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setId(16711682);
        frameLayout.addView(linearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(getActivity());
        textView.setText(getString(R.string.empty_info));
        textView.setId(16711684);
        frameLayout.addView(textView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View errorLayout = LayoutInflater.from(getActivity()).inflate(R.layout.error, null);
        // Attaching a listener makes the error layout clickable, so taps on it are consumed and do
        // not reach views beneath.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally does nothing.
            }
        });
        errorLayout.setId(16711685);
        frameLayout.addView(errorLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView textView1 = new TextView(getActivity());
        textView1.setText(getString(R.string.empty_info));
        // Added last and full size, the info view draws above the other three children, and starts
        // with the same empty_info text.
        infoView = textView1;
        frameLayout.addView(textView1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }
}
