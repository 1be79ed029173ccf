/*
 * A ListView with a pull-down refresh header and a load-more footer, both built in code.
 * onTouchEvent turns vertical drags into header height when at the top, or into an accumulated
 * footer pull when at the bottom. On release it decides whether to call the listener's onRefresh
 * or onLoadMore. A tap on the footer reaches the same startLoadMore through performItemClick or
 * the footer's click listener. The flags mPullRefreshing and mPullLoading block repeat triggers
 * until the caller invokes stopRefresh or stopLoadMore. The header's visible height is stored in
 * its layout params, which setHeaderVisibleHeight writes and getHeaderVisibleHeight reads.
 */
package cn.com.gy.guanyib2c.util.listView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 支持下拉刷新、上拉（或点击底部）加载更多的 ListView。
 * <p>
 * 头部（下拉刷新）与底部（加载更多）视图均在代码中构建，不依赖布局文件：
 * <ul>
 * <li>列表在顶部时向下拖动，头部逐渐露出，超过阈值松手即触发 {@link IXListViewListener#onRefresh()}；</li>
 * <li>调用 {@link #setPullLoadEnable(boolean)} 开启后，点击底部“查看更多”或在底部向上拖动超过阈值松手，
 * 即触发 {@link IXListViewListener#onLoadMore()}。</li>
 * </ul>
 * 数据加载完毕后调用 {@link #stopRefresh()} / {@link #stopLoadMore()} 恢复状态。
 */
public class XListView extends ListView {

	/** 刷新、加载更多的回调接口 */
	public interface IXListViewListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 加载更多 */
		void onLoadMore();
	}

	/** 拖动距离与头部露出高度的比例（模拟阻尼） */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * May be null; both start methods check it before calling.
	 */
	private IXListViewListener mListViewListener;
	/**
	 * -1 means no previous position. The next touch event reseeds it from raw screen Y, so list
	 * scrolling does not distort the deltas.
	 */
	private float mLastY = -1;

	/******************** 头部 ********************/
	/** 头部容器：高度即为当前露出的高度 */
	private LinearLayout mHeaderView;
	/** 头部内容（收起时隐藏） */
	private LinearLayout mHeaderContent;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	private ProgressBar mHeaderProgressBar;
	/** 头部完整高度（同时作为触发刷新的阈值） */
	private int mHeaderViewHeight;
	/** 是否正在刷新 */
	private boolean mPullRefreshing = false;

	/******************** 底部 ********************/
	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;
	/** 是否开启加载更多 */
	private boolean mEnablePullLoad = false;
	/** 是否正在加载更多 */
	private boolean mPullLoading = false;
	/** 底部是否已添加到列表 */
	private boolean mIsFooterReady = false;
	/** 在底部向上拖动的累计距离 */
	private float mFooterPullDistance = 0;
	/** 上拉加载更多的触发阈值 */
	private int mPullLoadMoreDelta;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	/**
	 * Converts dip to pixels using the display density. At density 2, dp(60) is 120 px.
	 */
	private int dp(float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics()));
	}

	private void initWithContext(Context context) {
		// Refresh triggers once the header is taller than 60 dp. Load-more triggers once the
		// upward pull exceeds 50 dp.
		mHeaderViewHeight = dp(60);
		mPullLoadMoreDelta = dp(50);

		/*************** 头部：外层容器高度可变，内容固定高度并靠底部对齐 ***************/
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		// With bottom gravity, the fixed-height content stays bottom-aligned in the shorter
		// container, so a partly opened header shows the content's lower part.
		mHeaderView.setGravity(Gravity.BOTTOM);
		// Height 0 means the header starts fully collapsed.
		mHeaderView.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

		LinearLayout headerContent = new LinearLayout(context);
		mHeaderContent = headerContent;
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		mHeaderProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgressBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams pbLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pbLp.rightMargin = dp(8);
		headerContent.addView(mHeaderProgressBar, pbLp);

		LinearLayout headerTexts = new LinearLayout(context);
		headerTexts.setOrientation(LinearLayout.VERTICAL);
		headerTexts.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderHintView = new TextView(context);
		mHeaderHintView.setText("下拉刷新");
		mHeaderHintView.setTextColor(Color.parseColor("#696969"));
		mHeaderHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		headerTexts.addView(mHeaderHintView);
		mHeaderTimeView = new TextView(context);
		mHeaderTimeView.setTextColor(Color.parseColor("#969696"));
		mHeaderTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeaderTimeView.setVisibility(View.GONE);
		headerTexts.addView(mHeaderTimeView);
		headerContent.addView(headerTexts);

		mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				mHeaderViewHeight));
		// 收起状态下隐藏头部内容
		headerContent.setVisibility(View.INVISIBLE);
		// Added in the constructor, so it comes before any adapter. isSelectable false keeps it
		// from acting as a list item.
		addHeaderView(mHeaderView, null, false);

		/*************** 底部：在 setAdapter 时添加，保证其位于最后 ***************/
		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setPadding(0, dp(12), 0, dp(12));
		mFooterProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgressBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams fpbLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		fpbLp.rightMargin = dp(8);
		mFooterContent.addView(mFooterProgressBar, fpbLp);
		mFooterHintView = new TextView(context);
		mFooterHintView.setText("查看更多");
		mFooterHintView.setTextColor(Color.parseColor("#696969"));
		mFooterHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mFooterContent.addView(mFooterHintView);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// 默认未开启加载更多，隐藏底部内容
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 确保底部只添加一次，且位于列表最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// The footer is added once, on the first setAdapter, so it follows the headers. Later
			// adapters reuse it.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// 以列表项方式点击底部时，同样触发加载更多
		if (mIsFooterReady && getFooterViewsCount() > 0 && position == getCount() - 1) {
			if (mEnablePullLoad) {
				startLoadMore();
				return true;
			}
			// With load-more disabled, a footer tap is reported as not handled.
			return false;
		}
		return super.performItemClick(view, position, id);
	}

	/**
	 * 设置回调监听
	 */
	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 开启/关闭加载更多（底部“查看更多”）
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			// Disabling clears the loading flag and hides the footer content. The footer view
			// itself stays in the list.
			mPullLoading = false;
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
			mFooterView.setClickable(false);
		} else {
			mPullLoading = false;
			setFooterState(FOOTER_STATE_NORMAL);
			mFooterContent.setVisibility(View.VISIBLE);
			// 点击底部加载更多
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 停止刷新，收起头部
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		// The header is reset and collapsed even when no refresh was running. It closes at once,
		// with no animation.
		setHeaderState(HEADER_STATE_NORMAL);
		setHeaderVisibleHeight(0);
	}

	/**
	 * 停止加载更多，恢复底部
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		setFooterState(FOOTER_STATE_NORMAL);
	}

	/**
	 * 设置最近刷新时间（显示在头部）
	 */
	public void setRefreshTime(String time) {
		// Null or empty hides the time line.
		if (time == null || time.length() == 0) {
			mHeaderTimeView.setVisibility(View.GONE);
		} else {
			mHeaderTimeView.setText("上次更新时间：" + time);
			mHeaderTimeView.setVisibility(View.VISIBLE);
		}
	}

	/******************** 状态切换 ********************/
	private static final int HEADER_STATE_NORMAL = 0;
	private static final int HEADER_STATE_READY = 1;
	private static final int HEADER_STATE_REFRESHING = 2;

	private static final int FOOTER_STATE_NORMAL = 0;
	private static final int FOOTER_STATE_READY = 1;
	private static final int FOOTER_STATE_LOADING = 2;

	private void setHeaderState(int state) {
		switch (state) {
		case HEADER_STATE_READY:
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderHintView.setText("松开刷新数据");
			break;
		case HEADER_STATE_REFRESHING:
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderHintView.setText("正在加载...");
			break;
		// Any unknown state shows the idle hint.
		default:
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderHintView.setText("下拉刷新");
			break;
		}
	}

	private void setFooterState(int state) {
		switch (state) {
		case FOOTER_STATE_READY:
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHintView.setText("松开载入更多");
			break;
		case FOOTER_STATE_LOADING:
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterHintView.setText("正在加载...");
			break;
		default:
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHintView.setText("查看更多");
			break;
		}
	}

	private int getHeaderVisibleHeight() {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Missing params or a negative value such as MATCH_PARENT count as 0 height.
		return lp == null ? 0 : Math.max(lp.height, 0);
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		if (lp == null) {
			lp = new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// The height never goes below 0. At 0 the content is hidden, so nothing draws in the
		// collapsed header.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
		mHeaderContent.setVisibility(lp.height > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/** 开始刷新 */
	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(HEADER_STATE_REFRESHING);
		// While refreshing, the header snaps to its full height.
		setHeaderVisibleHeight(mHeaderViewHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	/** 开始加载更多（点击底部或上拉触发） */
	private void startLoadMore() {
		// A second trigger during a load is ignored until stopLoadMore or setPullLoadEnable clears
		// the flag.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(FOOTER_STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/** 列表最后一项（即底部）是否可见 */
	private boolean isAtBottom() {
		// True when the last adapter position is visible, which is the footer once it has been
		// added.
		return getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPullDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive delta means the finger moved down.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Header handling applies only at the top, and only while the header is already open
			// or the drag is downward, so an upward drag first closes the header.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：露出头部
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? HEADER_STATE_READY
						: HEADER_STATE_NORMAL);
				// Pins the list to the top, so the drag grows the header instead of scrolling the
				// list.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && isAtBottom()
					&& (mFooterPullDistance > 0 || deltaY < 0)) {
				// 在底部上拉：累计距离
				mFooterPullDistance = Math.max(0, mFooterPullDistance - deltaY);
				setFooterState(mFooterPullDistance > mPullLoadMoreDelta ? FOOTER_STATE_READY
						: FOOTER_STATE_NORMAL);
			}
			break;
		default:
			// ACTION_UP / ACTION_CANCEL
			mLastY = -1;
			if (!mPullRefreshing) {
				// Releasing past the full header height starts a refresh. A shorter pull just
				// collapses the header.
				if (getHeaderVisibleHeight() > mHeaderViewHeight) {
					startRefresh();
				} else if (getHeaderVisibleHeight() > 0) {
					setHeaderState(HEADER_STATE_NORMAL);
					setHeaderVisibleHeight(0);
				}
			}
			if (mEnablePullLoad && !mPullLoading) {
				// The list must still be at the bottom on release. Otherwise the footer hint goes
				// back to idle.
				if (mFooterPullDistance > mPullLoadMoreDelta && isAtBottom()) {
					startLoadMore();
				} else {
					setFooterState(FOOTER_STATE_NORMAL);
				}
			}
			// The footer distance resets on every release, so pulls never add up across gestures.
			mFooterPullDistance = 0;
			break;
		}
		// The event still reaches ListView, so normal scrolling and item clicks keep working
		// alongside the pull handling.
		return super.onTouchEvent(ev);
	}
}
