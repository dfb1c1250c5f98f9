/*
 * Wraps a vertical RecyclerViewCompat in the pull-to-refresh base and adds two CenterLoadingLayout
 * views: x inside a header frame registered with the list's header/footer container, and y inside
 * a separate frame z. The base calls d to build the list, then asks isReadyForPullStart and
 * isReadyForPullEnd whether a pull may begin. While a refresh is shown in the list,
 * setRefreshingInternal hides the base's edge layout and shows x for the start or y for the end,
 * and onReset hides that layout again. Label setters pass values to the base and to x and y, while
 * appearance setters reach only the base header layout and x.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.internal.CenterLoadingLayout;
import com.handmark.pulltorefresh.library.view.RecyclerViewCompat;

public class PullToRefreshRecyclerViewV2 extends PullToRefreshBase<RecyclerViewCompat> {
	public RecyclerViewCompat A;
	public CenterLoadingLayout x;
	public CenterLoadingLayout y;
	public FrameLayout z;

	public PullToRefreshRecyclerViewV2(Context context) {
		super(context);
        setDisableScrollingWhileRefreshing(false);
    }

	@Override
	public final View d(Context context) {
		// Builds the list the base hosts. The TypedArray, read from the PullToRefresh styleable
		// with a null attribute set, feeds both CenterLoadingLayouts and is recycled only after
		// both exist.
		A = new RecyclerViewCompat(context,null,0);
		A.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
		A.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		TypedArray a = context
				.obtainStyledAttributes(null, R.styleable.PullToRefresh);

		FrameLayout header = new FrameLayout(context);
		x = new CenterLoadingLayout(context, a);
		header.addView(x,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// Starts hidden and is shown only by setRefreshingInternal during a start-side refresh.
		x.setVisibility(View.GONE);
		header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

		// Register the header frame once under its key, unless the key is taken or the container already holds 100 other keys
		final String key = "PullToRefreshRecyclerViewV2-loading-view";
		RecyclerViewCompat.HeaderFooterContainer container = A.b;
		boolean added = false;
		if (!TextUtils.isEmpty(key)) {
			synchronized (container) {
				if (!container.b.contains(key) && !container.c.containsKey(key)
						&& (container.a.size() < 100 || container.a.contains(key))) {
					container.b.add(key);
					container.c.put(key, header);
					if (!container.a.contains(key)) {
						container.a.add(key);
					}
					added = true;
				}
			}
		}
		// Only a fresh registration with an adapter already attached triggers a full rebind, so
		// the header frame can appear in the list.
		if(added&&A.getAdapter()!=null){
			A.getAdapter().notifyDataSetChanged();
		}
		z=new FrameLayout(context);
		y = new CenterLoadingLayout(context, a);
		z.addView(y,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		y.setVisibility(View.GONE);
		a.recycle();

		// The fixed id android.R.id.list lets a lookup by that id find this list.
		A.setId(android.R.id.list);
		return A;
	}

	@Override
	public final boolean isReadyForPullStart() {
		int count =  A.getChildCount();
		// With no children laid out there is nothing to scroll, so a pull from the start may
		// begin.
		if(count<=0){
			return true;
		}
		// Ready only when the first attached child is adapter position 0 and its top sits at 0.
		// For example, position 0 with a top of -12 is still scrolled, so the result is false.
		if(A.getChildPosition(A.getChildAt(0)) == 0){
			return A.getChildAt(0).getTop() == 0;
		}
		return false;
	}



	@Override
	public final boolean isReadyForPullEnd(){

		int count = A.getChildCount();
		// An empty list, or one with no adapter, counts as ready to pull from the end.
		if(count<=0 || A.getAdapter()==null){
			return true;
		}

		// Ready when the last attached child holds the last adapter position (with 20 items,
		// position 19 or more) and its bottom is at or above the list's bottom.
		if(A.getChildPosition(A.getChildAt(count-1)) >= A.getAdapter().getItemCount() - 1){
			View lastChild = A.getChildAt(A.getChildCount() - 1);
			return lastChild.getBottom() <= A.getBottom();
		}
		return false;
	}

	@Override
	public final void onReset() {
		final RecyclerView.Adapter adapter = A.getAdapter();

		// Falls back to the plain base reset when the refresh view is not shown in the list or
		// there are no items to scroll to.
		if (!getShowViewWhileRefreshing() || null == adapter || adapter.getItemCount()==0) {
			super.onReset();
			return;
		}

		final int newScrollValue;
		final int itemDimension;
		final Mode mode = getCurrentMode();
		final int selection,lastVisibleIdx;
		final boolean scroll;

		switch (mode) {
			case PULL_FROM_END:
				itemDimension = getHeaderHeight();
				newScrollValue = itemDimension;
				selection = adapter.getItemCount() - 1;
				lastVisibleIdx = A.getLastVisiblePosition();
				// Scrolls back only if the last item is visible; with 20 items, lastVisibleIdx
				// must be 19.
				scroll = lastVisibleIdx == selection;
				break;
			case PULL_FROM_START:
			default:
				itemDimension = getHeaderHeight();
				// The start side uses a negative offset, so a header height of 80 gives -80.
				newScrollValue = -itemDimension;
				scroll = A.getFirstVisiblePosition() == 0;
				selection = 0;
				break;
		}

		(PullToRefreshBase.Mode.PULL_FROM_END == mode ? getFooterLayout() : getHeaderLayout()).setVisibility(View.VISIBLE);
		final CenterLoadingLayout footer = (PullToRefreshBase.Mode.PULL_FROM_END == mode ? y : x);

		// In state 3 the scroll is skipped, but the in-list layout is still hidden and reset
		// below.
		if (scroll && getState() != 3) {
			A.smoothScrollToPosition(selection);
			setHeaderScroll(newScrollValue);
		}
		footer.setVisibility(View.GONE);
		footer.e();
		super.onReset();
	}
	@Override
	public final void setPullLabel(String pullLabel) {
		// Mode is fixed to BOTH, so whether x and y get the label depends only on BOTH's a() and
		// b(), not on the current mode.
		final Mode mode = Mode.BOTH;
		super.setPullLabel(pullLabel);

		if (null != x && mode.a()) {
			x.setPullLabel(pullLabel);
		}
		if (null != y && mode.b()) {
			y.setPullLabel(pullLabel);
		}
	}
	@Override
	public final void setRefreshingLabel(String refreshingLabel) {
		final Mode mode = Mode.BOTH;
		super.setRefreshingLabel(refreshingLabel);

		if (null != x && mode.a()) {
			x.setRefreshingLabel(refreshingLabel);
		}
		if (null != y && mode.b()) {
			y.setRefreshingLabel(refreshingLabel);
		}
	}
	@Override
	public final void setReleaseLabel(String releaseLabel) {
		final Mode mode = Mode.BOTH;
		super.setReleaseLabel(releaseLabel);

		if (null != x && mode.a()) {
			x.setReleaseLabel(releaseLabel);
		}
		if (null != y && mode.b()) {
			y.setReleaseLabel(releaseLabel);
		}
	}
	/**
	 * Only the base header layout and x are updated; y is left unchanged.
	 */
	public void setFrameImageBackground(Drawable drawable){
		getHeaderLayout().setFrameImageBackground(drawable);
		x.setFrameImageBackground(drawable);
		p();
	}
	public void setFrameImageVisibility(int visibility) {
		getHeaderLayout().setFrameImageVisibility(visibility);
		x.setFrameImageVisibility(visibility);
	}

	public void setHeaderTextVisibility(int visibility) {
		getHeaderLayout().setHeaderTextVisibility(visibility);
		x.setHeaderTextVisibility(visibility);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		getHeaderLayout().setLoadingDrawable(drawable);
		x.setLoadingDrawable(drawable);
		p();
	}

	/**
	 * Only x gets this drawable, not the base header layout.
	 */
	public void setHeaderBackground(Drawable drawable){
		x.setBackgroundDrawable(drawable);
	}
	public void setLoadingVisibility(int visibility) {
		getHeaderLayout().setLoadingVisibility(visibility);
		x.setLoadingVisibility(visibility);
	}

	public void setPullImageDrawable(Drawable drawable) {
		getHeaderLayout().setPullImageDrawable(drawable);
		x.setPullImageDrawable(drawable);
		p();
	}


	public void setPullImageVisibility(int visibility) {
		getHeaderLayout().setPullImageVisibility(visibility);
		x.setPullImageVisibility(visibility);
	}
	@Override
	public void setRefreshingInternal(boolean doScroll) {
		final RecyclerView.Adapter adapter = A.getAdapter();

		// Uses the same fallback as onReset when there is no in-list view to show.
		if (!getShowViewWhileRefreshing() || null == adapter || adapter.getItemCount()==0) {
			super.setRefreshingInternal(doScroll);
			return;
		}

		// The base is called with false, so any scrolling comes from the steps below.
		super.setRefreshingInternal(false);

		final int scrollToY;
		final int selection;
		final Mode mode = getCurrentMode();

		switch (mode) {
			case PULL_FROM_END:
				selection = adapter.getItemCount() - 1;
				// The end side subtracts the header height: a scrollY of 0 with a height of 80
				// gives -80, while the start side gives +80.
				scrollToY = getScrollY() - getHeaderHeight();
				break;
			case PULL_FROM_START:
			default:
				scrollToY = getScrollY() + getHeaderHeight();
				selection = 0;
				break;
		}

		final boolean head = PullToRefreshBase.Mode.PULL_FROM_END != mode;
		final CenterLoadingLayout footer = head ? x : y;
		if (doScroll) {
			setHeaderScroll(scrollToY);
		}

		(head ? getHeaderLayout() : getFooterLayout()).setVisibility(View.INVISIBLE);
		// The in-list layout takes over from the base edge layout, which was made INVISIBLE rather
		// than GONE.
		footer.setVisibility(View.VISIBLE);
		footer.c();

		if (doScroll) {

			// Brings the item beside the in-list layout into view: index 0 for the start, the last
			// index for the end.
			A.smoothScrollToPosition(selection);
			u(0);
		}
	}

	public void setTextColor(int color) {
		getHeaderLayout().setTextColor(color);
		x.setTextColor(color);
	}


}
