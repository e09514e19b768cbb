package com.tellevia.voe.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevia.voe.android.R;

/**
 * A ListView that asks for a reload when it is pulled down from its top. Its header shows while
 * the reload runs and is not a clickable row.
 */
public class RefreshableListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh(RefreshableListView listView);
	}

	/** How far, in dp, the list must be pulled down to refresh. */
	private static final int PULL_DISTANCE_DP = 60;

	private OnRefreshListener mOnRefreshListener;
	private final ViewGroup mHeader;
	private boolean mRefreshing;
	private float mDownY = -1;

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.refreshable_list_header, this, false);
		addHeaderView(mHeader, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/** Ends a running refresh; does nothing when none runs. */
	public void completeRefreshing() {
		mRefreshing = false;
		showHeader(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = isAtTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float pulled = event.getY() - mDownY;
			if (mDownY >= 0 && !mRefreshing && mOnRefreshListener != null
					&& pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
				mRefreshing = true;
				showHeader(View.VISIBLE);
				mOnRefreshListener.onRefresh(this);
			}
			mDownY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	private void showHeader(int visibility) {
		for (int i = 0; i < mHeader.getChildCount(); i++) {
			mHeader.getChildAt(i).setVisibility(visibility);
		}
	}
}
