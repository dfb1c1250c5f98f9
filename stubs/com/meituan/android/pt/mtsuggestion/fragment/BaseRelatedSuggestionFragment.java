// Stand-in for the related-suggestion SDK's base fragment (the list of suggestions a service hands out).
package com.meituan.android.pt.mtsuggestion.fragment;

import androidx.fragment.app.Fragment;

public class BaseRelatedSuggestionFragment extends Fragment {
}
