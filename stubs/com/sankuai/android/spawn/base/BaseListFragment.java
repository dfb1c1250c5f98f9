// Stand-in for the platform SDK's base list fragment (a fragment that shows a list).
package com.sankuai.android.spawn.base;

public class BaseListFragment extends BaseFragment {
}
