/*
 * Declares an AndroidX Fragment subclass that adds no members or behaviour.
 */
package com.sankuai.android.spawn.base;

import androidx.fragment.app.Fragment;

public class ActionbarFragment extends Fragment {
}
