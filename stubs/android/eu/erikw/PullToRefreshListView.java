// Replacement for erikw's PullToRefreshListView: a ListView that calls onRefresh when the list,
// already at its top, is pulled down far enough. Like the library it has a header row (counted
// among the visible items, as MyHealthActivity's load more expects), but an empty one: none is drawn.
package eu.erikw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float PULL_DISTANCE_DP = 100f;

	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	// The y where the pull started at the top of the list, or -1 when no pull is tracked.
	private float startY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderView(new View(context));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = isAtTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A list scrolled back up to its top starts the pull from there.
			if (startY < 0 && isAtTop()) {
				startY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			float threshold = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			if (startY >= 0 && event.getY() - startY > threshold && !refreshing
					&& onRefreshListener != null) {
				refreshing = true;
				onRefreshListener.onRefresh();
			}
			startY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			break;
		}
		return super.onTouchEvent(event);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}
}
