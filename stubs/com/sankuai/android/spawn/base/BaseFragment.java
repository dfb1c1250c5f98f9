// Stands in for the spawn library's base fragment (a plain androidx fragment).
package com.sankuai.android.spawn.base;

public class BaseFragment extends ActionbarFragment {
}
