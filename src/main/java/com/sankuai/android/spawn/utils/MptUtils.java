/*
 * Builds a slash-separated page path by walking up the fragment hierarchy. A platform or androidx
 * Fragment puts the path of its parent fragment, or of its activity when it has none, in front of
 * its own /SimpleName segment. Any other object yields only its own segment, and null yields an
 * empty string.
 */
package com.sankuai.android.spawn.utils;

import android.app.Fragment;

public class MptUtils {


    /**
     * 通过上下文对象Activity或Fragment来生成PageId标识页面
     */
    public static String buildPagePath(Object contextObject) {
        String self = contextObject != null
                ? new StringBuilder("/").append(contextObject.getClass().getSimpleName()).toString()
                : "";

        // For example, ListFragment inside DetailFragment inside MainActivity yields
        // /MainActivity/DetailFragment/ListFragment. A fragment with no activity gets only its own
        // segment.
        if (contextObject instanceof Fragment) {
            Fragment fragment = (Fragment) contextObject;
            String parentPagePath;
            if (fragment.getParentFragment() != null) {
                parentPagePath = buildPagePath(fragment.getParentFragment());
            } else {
                parentPagePath = buildPagePath(fragment.getActivity());
            }
            return parentPagePath + self;
        }
        if (contextObject instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) contextObject;
            String parentPagePath;
            if (fragment.getParentFragment() != null) {
                parentPagePath = buildPagePath(fragment.getParentFragment());
            } else {
                parentPagePath = buildPagePath(fragment.getActivity());
            }
            return parentPagePath + self;
        }

        return self;
    }


}
