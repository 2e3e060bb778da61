/*
 * Stacks a hint header, the view made by createRefreshableView and a hint footer in a vertical
 * LinearLayout, and turns vertical drags into refresh and load requests. onInterceptTouchEvent
 * watches each gesture and, through trackPull, takes it over once it becomes a pull at a ready
 * edge. onTouchEvent then updates the hints and, on release past a 60dp threshold, calls the
 * listener. The refreshing and loading flags stay set until the owner calls
 * onPullDownRefreshComplete or onPullUpRefreshComplete, and they block new pulls meanwhile.
 */
package net.garredor.emergency.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garredor.emergency.R;

/**
 * A vertical layout holding a header hint, a refreshable view and a footer hint. Dragging down at
 * the top past a threshold and releasing refreshes; dragging up at the bottom (pull-load) or
 * reaching the end (scroll-load) loads more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	final T refreshableView;
	private final TextView headerView;
	private final TextView footerView;
	private final int touchSlop;
	/**
	 * Drag distance a release must pass to trigger: 60dp, which is 120px at density 2.
	 */
	private final int threshold;
	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean scrollLoadEnabled = false;
	/**
	 * While false, pull-up tracking and startLoading both do nothing, which covers scroll-load as
	 * well.
	 */
	private boolean hasMoreData = true;
	private boolean refreshing = false;
	private boolean loading = false;
	private CharSequence lastUpdatedLabel;
	private int pullState = PULL_NONE;
	private float downY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The hints are built after touchSlop is set because createHint uses it as their padding;
		// the header stays hidden until a pull or refresh shows it.
		headerView = createHint(context);
		headerView.setVisibility(View.GONE);
		footerView = createHint(context);
		// Called from this constructor before any subclass field initializer or constructor body
		// runs, so an override must not rely on subclass state.
		refreshableView = createRefreshableView(context);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the content fill whatever the two wrap-content hints leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		updateFooter();
	}

	protected abstract T createRefreshableView(Context context);

	private TextView createHint(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		int pad = touchSlop;
		view.setPadding(pad, pad, pad, pad);
		return view;
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
		updateFooter();
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
		updateFooter();
	}

	//false 显示"没有更多数据"并停止上拉加载
	public void setHasMoreData(boolean hasMore) {
		hasMoreData = hasMore;
		updateFooter();
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		// Only a header already showing is rewritten; otherwise the label is used the next time
		// setHeader runs.
		if (refreshing) {
			setHeader(getContext().getString(R.string.xlistview_header_hint_loading));
		}
	}

	/**
	 * Until this is called, trackPull ignores every new gesture and startLoading refuses.
	 */
	public void onPullDownRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		updateFooter();
	}

	/**
	 * The view is at its top when it cannot scroll further up (direction -1); subclasses whose
	 * view reports scrolling differently override this.
	 */
	protected boolean isReadyForPullDown() {
		return !refreshableView.canScrollVertically(-1);
	}

	protected boolean isReadyForPullUp() {
		return !refreshableView.canScrollVertically(1);
	}

	//滚动到底部时自动加载
	protected void onReachEnd() {
		if (scrollLoadEnabled && isReadyForPullUp()) {
			startLoading();
		}
	}

	private void startRefreshing() {
		refreshing = true;
		setHeader(getContext().getString(R.string.xlistview_header_hint_loading));
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		// Refuses a second request while one runs, during a refresh, or after the end of the data.
		if (loading || refreshing || !hasMoreData) {
			return;
		}
		loading = true;
		updateFooter();
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void setHeader(String hint) {
		// A non-empty label adds a second line, '最后更新：' followed by the label; a null or empty
		// label gives the hint alone.
		headerView.setText(TextUtils.isEmpty(lastUpdatedLabel) ? hint : hint + "\n最后更新：" + lastUpdatedLabel);
		headerView.setVisibility(View.VISIBLE);
	}

	private void updateFooter() {
		// The footer shows when either load mode is on; its text prefers loading, then end of
		// data, then the pull prompt.
		footerView.setVisibility(pullLoadEnabled || scrollLoadEnabled ? View.VISIBLE : View.GONE);
		if (loading) {
			footerView.setText(R.string.xlistview_header_hint_loading);
		} else if (!hasMoreData) {
			footerView.setText("没有更多数据了");
		} else {
			footerView.setText("上拉加载更多");
		}
	}

	// Decides on a move whether the gesture is a pull; true once it is.
	private boolean trackPull(MotionEvent ev) {
		// The direction is decided at most once per gesture and never while busy; later moves only
		// read pullState.
		if (pullState == PULL_NONE && !refreshing && !loading) {
			float dy = ev.getY() - downY;
			// With a 16px slop, a 20px drag down while the content is at its top becomes
			// PULL_DOWN, while a 10px drag stays undecided.
			if (dy > touchSlop && pullRefreshEnabled && isReadyForPullDown()) {
				pullState = PULL_DOWN;
			} else if (dy < -touchSlop && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
				pullState = PULL_UP;
			}
		}
		return pullState != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down is recorded but not taken, so children still get it and taps and scrolls work
		// until a pull is recognised.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pullState = PULL_NONE;
			return false;
		}
		// Returning true takes the rest of the gesture from the child, and later events go to
		// onTouchEvent.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && trackPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		// Reached when no child consumed the down; taking it keeps the gesture coming here.
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (trackPull(ev)) {
				if (pullState == PULL_DOWN) {
					setHeader(dy > threshold ? "松开后刷新" : "下拉可以刷新");
					// The header's top padding grows by half the drag: dy 200 with a 16px slop
					// gives 116px.
					headerView.setPadding(touchSlop, touchSlop + (int) Math.max(0, dy / 2), touchSlop, touchSlop);
				} else {
					// A pull-up's dy is negative, so -dy is the upward distance compared with the
					// threshold.
					footerView.setText(-dy > threshold ? "松开后加载更多" : "上拉加载更多");
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel never triggers; only a real lift past the threshold does.
			boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
			// The state is copied and reset first, so the next gesture starts clean whichever
			// branch runs.
			int state = pullState;
			pullState = PULL_NONE;
			headerView.setPadding(touchSlop, touchSlop, touchSlop, touchSlop);
			if (state == PULL_DOWN && released && dy > threshold) {
				startRefreshing();
			} else if (state == PULL_UP && released && -dy > threshold) {
				startLoading();
			} else {
				// An aborted pull-down hides its header, and updateFooter restores footer text a
				// pull-up changed.
				if (state == PULL_DOWN) {
					headerView.setVisibility(View.GONE);
				}
				updateFooter();
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
