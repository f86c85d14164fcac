/*
 * A ListView with a pull-down header and a load-more footer, both driven by touch and scroll
 * events. While the list sits at its top, onTouchEvent grows the header text's height by half of
 * the finger movement; on release it starts a refresh if that height is past mHeadHeight and
 * collapses the header otherwise. The footer starts a load on click or when scrolling stops at the
 * last row. Both actions call the HSRefreshListener, and their busy flags stay set until the
 * caller runs stopRefreshData(), which resets them together with the header and footer labels.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.mobile.gyaf.DensityUtils;

/**
 * 可下拉刷新、上拉加载更多的列表。
 * <p>
 * 第一行是下拉刷新的头部(getHeadView)，所以列表的位置要减1才是数据的位置；
 * 最后一行是"查看更多"，setPullLoadEnable(true)后显示，点击或滑到底部时加载更多。
 * 刷新或加载完成后调用stopRefreshData()。
 */
public class HSListView extends ListView implements AbsListView.OnScrollListener {

	private static final int COLOR_TEXT = Color.parseColor("#FF999999");

	private HSRefreshListener mListener;

	// 头部
	private LinearLayout mHeadView;
	private TextView mHeadText;
	private int mHeadHeight;// 松开即刷新的下拉高度

	// 底部
	private LinearLayout mFootView;
	private TextView mFootText;

	private boolean mPullLoadEnable = false;
	/**
	 * mRefreshing blocks both the header drag and load-more, while mLoading blocks only a further
	 * load-more; only stopRefreshData() clears either flag.
	 */
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	/**
	 * -1 means no gesture is being tracked; a MOVE that arrives without a DOWN starts from its own
	 * position with a delta of zero.
	 */
	private float mLastY = -1;

	public HSListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeadHeight = DensityUtils.dip2px(context, 60);

		mHeadView = new LinearLayout(context);
		mHeadText = createText(context, "下拉刷新");
		// Height 0 hides the text; during a drag only this layout height changes, so the header
		// row stays in the list at position 0.
		mHeadView.addView(mHeadText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
		// The header is not selectable and takes position 0, so each adapter position equals the
		// list position minus one.
		addHeaderView(mHeadView, null, false);

		mFootView = new LinearLayout(context);
		mFootText = createText(context, "查看更多");
		mFootText.setMinHeight(DensityUtils.dip2px(context, 45));
		mFootText.setVisibility(View.GONE);
		mFootText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFootView.addView(mFootText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(mFootView, null, false);

		// The list listens to its own scroll state so that stopping at the bottom can trigger
		// load-more.
		super.setOnScrollListener(this);
	}

	private TextView createText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(14);
		tv.setTextColor(COLOR_TEXT);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	public void setOnRefreshListener(HSRefreshListener listener) {
		this.mListener = listener;
	}

	/**
	 * 头部视图(下拉刷新时露出)
	 */
	public View getHeadView() {
		return mHeadView;
	}

	/**
	 * 是否可以加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFootText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 结束刷新/加载，收起头部
	 */
	public void stopRefreshData() {
		mRefreshing = false;
		mLoading = false;
		setHeadHeight(0);
		mHeadText.setText("下拉刷新");
		mFootText.setText("查看更多");
	}

	private void setHeadHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeadText.getLayoutParams();
		// Negative heights clamp to 0, because an upward drag can push height plus delta below
		// zero.
		params.height = height < 0 ? 0 : height;
		mHeadText.setLayoutParams(params);
	}

	private void startRefresh() {
		mRefreshing = true;
		setHeadHeight(mHeadHeight);
		mHeadText.setText("正在刷新...");
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// A footer tap and a scroll that stops at the bottom both end here, so the flags keep them
		// from starting two loads at once.
		if (!mPullLoadEnable || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFootText.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// Example: the finger moves 40px down since the last event, so deltaY is 40 and the
			// header grows by 20px; reaching mHeadHeight (60dp) takes about 120dp of finger
			// travel.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeadText.getLayoutParams().height;
			// 在列表顶部往下拉(或头部已露出)时拉出头部
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || height > 0)) {
				setHeadHeight(height + (int) (deltaY / 2));
				// The label compares the height from before this move, so it can trail the new
				// height by one event.
				mHeadText.setText(height > mHeadHeight ? "松开刷新" : "下拉刷新");
				// Consuming the event keeps the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		default:
			// Every action other than DOWN and MOVE ends the gesture here, including UP and
			// CANCEL.
			mLastY = -1;
			if (!mRefreshing && mHeadText.getLayoutParams().height > 0) {
				if (mHeadText.getLayoutParams().height > mHeadHeight) {
					startRefresh();
				} else {
					setHeadHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount() includes the header and footer, so this fires when the footer row is the
			// last visible row as scrolling stops.
			startLoadMore();
		}
	}

	/**
	 * Left empty because only changes of scroll state matter to this list.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
