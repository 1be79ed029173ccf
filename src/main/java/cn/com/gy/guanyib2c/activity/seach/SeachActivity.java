/*
 * Builds the search tab's main screen as a Fragment: a title bar, a search box that opens
 * SeachEditActivity, and a category browser. In the browser, a vertical ScrollView holds one tab
 * per entry of Constants.listItemCategory, and a ViewPager shows one Fragment_pro_type page per
 * category. Clicking a tab selects the page with the same index, and selecting a page recolours
 * the tabs and scrolls the chosen tab toward the middle. The unread-message badge on the right
 * title icon uses the static BadgeView in Constants.seach_mStayEvaluateBadge. onResume refreshes
 * that badge through QueryMessageAsyncTask, which then calls showMessageCount again on the UI
 * thread.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.home.MemberMessageActivity;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.util.BadgeView;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PictureManage;

import com.pgyersdk.crash.PgyCrashManager;

public class SeachActivity extends Fragment{
	private final String				TAG						= getClass().getSimpleName();
	private SwipeRefreshLayout			swipeLayout_left;
	private LinearLayout				seach_title_left_lay;
	private ImageView					seach_title_left;
	private LinearLayout				seach_title_right_lay;
	private ImageView					seach_title_right;
	private EditText					seach_edit;

	private ViewPager					shop_pager				= null;
	private ShopAdapter					shopAdapter				= null;

	private ScrollView					scrollView				= null;
	private LayoutInflater				inflater				= null;
	/**
	 * The three arrays run in parallel and are indexed by category position; showToolsView fills
	 * them and changeTextColor and changeTextLocation read them.
	 */
	private TextView[]					toolsTextViews			= null;
	private ImageView[]					imageLineViews			= null;
	private View[]						views					= null;
	/**
	 * Despite its name, this field caches the ScrollView's height; 0 means not yet measured.
	 */
	private int							scrllViewWidth			= 0;
	private int							scrollViewMiddle		= 0;
	/**
	 * Index of the page last handled by onPageSelected; it starts at 0 because the first tab is
	 * highlighted at build time.
	 */
	private int							currentItem				= 0;
	private View mView;
	private BadgeView					mStayEvaluateBadge;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Log.i(TAG, "---onCreate(seach)---");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.seach, container, false);
		this.inflater = inflater;
	 	// initUI must run after mView and inflater are set, because every lookup and tab inflation
	 	// goes through them.
	 	initUI();
	 	initData();
		return mView;
	}

	public void initUI() {
		try {
			// 左
			swipeLayout_left = (SwipeRefreshLayout) mView.findViewById(R.id.seach_left_swipe_container);
			swipeLayout_left.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				public void onRefresh() {
					swipeLayout_left.setRefreshing(false);
				}
			});
			// 设置刷新时动画的颜色，可以设置4个
			swipeLayout_left.setColorScheme(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
			seach_title_left = (ImageView) mView.findViewById(R.id.seach_title_left);
			seach_title_left_lay = (LinearLayout) mView.findViewById(R.id.seach_title_left_lay);
			seach_title_left_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Toast.makeText(getActivity(), "很抱歉，该功能暂未开放！", Toast.LENGTH_SHORT).show();
				}
			});

			seach_title_right_lay = (LinearLayout) mView.findViewById(R.id.seach_title_right_lay);
			seach_title_right_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (GyUtils.isNotEmpty(Constants.member_info)
							&& GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
						Intent memberMessageActivity = new Intent(getActivity(),MemberMessageActivity.class);
						startActivity(memberMessageActivity);
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					} else {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
				        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			seach_title_right = (ImageView) mView.findViewById(R.id.seach_title_right);
			// The badge is stored in a static field so that showBage and showMessageCount can
			// reach it by that field.
			Constants.seach_mStayEvaluateBadge = new BadgeView(getActivity(), seach_title_right);// 红点提醒
			//中
			seach_edit = (EditText) mView.findViewById(R.id.seach_seach_edit);
			seach_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent seachEditActivity = new Intent(getActivity(),SeachEditActivity.class);
					startActivity(seachEditActivity);
					getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			});
			
			//下
			if (GyUtils.isNotEmpty(Constants.listItemCategory)) {
				scrollView = (ScrollView) mView.findViewById(R.id.tools_scrlllview);
				shopAdapter = new ShopAdapter(getChildFragmentManager());
				showToolsView();
				initPager();
			}
			
			//消息提醒
			showMessageCount();
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	public void initData() {}

	@SuppressLint("InflateParams")
	private void showToolsView() {
		LinearLayout tools = (LinearLayout) mView.findViewById(R.id.tools);

		toolsTextViews = new TextView[Constants.listItemCategory.size()];
		imageLineViews = new ImageView[Constants.listItemCategory.size()];
		views = new View[Constants.listItemCategory.size()];

		for (int i = 0; i < Constants.listItemCategory.size(); i++) {
			View view = inflater.inflate(R.layout.item_b_top_nav_layout, null);
			// The view id is set to the category index, and toolsItemListener turns a click back
			// into a page number through getId().
			view.setId(i);
			view.setOnClickListener(toolsItemListener);
			TextView textView = (TextView) view.findViewById(R.id.text);
			ImageView imageView = (ImageView) view.findViewById(R.id.line);
			textView.setText(Constants.listItemCategory.get(i).getCname());
			tools.addView(view);
			toolsTextViews[i] = textView;
			imageLineViews[i] = imageView;
			views[i] = view;
		}
		// Highlights the first tab to match the pager's initial page 0.
		changeTextColor(0);
	}

	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			shop_pager.setCurrentItem(v.getId());
		}
	};

	private void initPager() {
		shop_pager = (ViewPager) mView.findViewById(R.id.goods_pager);
		shop_pager.setAdapter(shopAdapter);
		shop_pager.setOnPageChangeListener(onPageChangeListener);
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageScrollStateChanged(int position) {
			
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}
		
		// The parameter shadows the field, so SeachActivity.this.currentItem is the previous page.
		// The tab colour and scroll position are updated only when the page really changes.
		@Override
		public void onPageSelected(int currentItem) {
			if (shop_pager.getCurrentItem() != currentItem) {
				shop_pager.setCurrentItem(currentItem);
			}
			if (SeachActivity.this.currentItem != currentItem) {
				changeTextColor(currentItem);
				changeTextLocation(currentItem);
			}
			SeachActivity.this.currentItem = currentItem;
		}
	};

	/**
	 * The tab at id gets a white background, red text and a hidden divider line, and every other
	 * tab is reset to transparent, grey text with its line visible. id must be a valid index into
	 * toolsTextViews.
	 */
	private void changeTextColor(int id) {
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (i != id) {
				toolsTextViews[i].setBackgroundResource(android.R.color.transparent);
				toolsTextViews[i].setTextColor(Color.parseColor("#494949"));
				imageLineViews[i].setVisibility(View.VISIBLE);
			}
		}
		toolsTextViews[id].setBackgroundResource(android.R.color.white);
		toolsTextViews[id].setTextColor(0xFFFF5D5E);
		imageLineViews[id].setVisibility(View.GONE);
	}

	/**
	 * Computes the scroll offset that centres the tab in the ScrollView. For example, a tab with
	 * top 300 and height 80 in a 400-pixel-high ScrollView gives 300 - 200 + 40 = 140.
	 * smoothScrollTo clamps the value to the scrollable range.
	 */
	private void changeTextLocation(int clickPosition) {
		View view = views[clickPosition];
		int x = view.getTop() - getScrollViewMiddle() + getViewheight(view) / 2;
		scrollView.smoothScrollTo(0, x);
	}

	private int getScrollViewMiddle() {
		// The middle is cached after the first non-zero result; while layout has not happened the
		// height is 0, so the value is recomputed on the next call.
		if (scrollViewMiddle == 0) {
			scrollViewMiddle = getScrollViewheight() / 2;
		}
		return scrollViewMiddle;
	}

	private int getScrollViewheight() {
		if (scrllViewWidth == 0) {
			scrllViewWidth = scrollView.getBottom() - scrollView.getTop();
		}
		return scrllViewWidth;
	}

	private int getViewheight(View view) {
		return view.getBottom() - view.getTop();
	}

	/**
	 * getCount must equal the size of the tab arrays, because tab ids and page positions share the
	 * same index.
	 */
	private class ShopAdapter extends FragmentPagerAdapter {
		public ShopAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// A new page is created on each call, and its only argument is its position, passed as
			// a string under "index".
			Fragment fragment = new Fragment_pro_type();
			Bundle bundle = new Bundle();
			bundle.putString("index", String.valueOf(position));
			fragment.setArguments(bundle);
			return fragment;
		}
		@Override
		public int getCount() {
			return Constants.listItemCategory.size();
		}

		
	}
	
	@SuppressLint("NewApi")
	public static void animateExpanding(final View view) {
		view.setVisibility(View.VISIBLE);
		final int widthSpec = (int) View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = (int) View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		ValueAnimator mAnimator = createHeightAnimator(view, 0, view.getMeasuredHeight());
		mAnimator.start();
	}

	@SuppressLint("NewApi")
	public static void animateCollapsing(final View view) {
		int origHeight = view.getHeight();
		ValueAnimator mAnimator = createHeightAnimator(view, origHeight, 0);
		mAnimator.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
			}
		});

		mAnimator.start();
	}

	@SuppressLint("NewApi")
	public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = value;
				view.setLayoutParams(layoutParams);
			}
		});
		animator.setDuration(200);
		return animator;
	}

	// 取得图片
	private class ImageAsynTask extends AsyncTask<Void, Void, Bitmap> {
		private String		imageUrl;
		private String		imageName;
		private ImageView	imageView;

		public ImageAsynTask(String imageUrl, String imageName, ImageView imageView) {
			this.imageUrl = imageUrl;
			this.imageName = imageName;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			String imageUrlTemp = imageUrl;
			if (!imageUrlTemp.contains("http")) {
				imageUrlTemp = "http://www.store.example" + imageUrl;
			}
			return new PictureManage().loadImages(imageUrlTemp);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			try {
				// The bitmap is shown and saved under imageName only when loading returned a
				// value.
				if (GyUtils.isNotEmpty(result)) {
					imageView.setImageBitmap(result);
					PictureManage.saveImage(result, imageName);
				}
			} catch (Exception e) {
				Log.e(TAG, "异步获取图片ImageAsynTask：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}

	class LayoutTitleListener implements View.OnClickListener {
		private LinearLayout	layout_content	= null;
		private ImageView		imageView		= null;
		private boolean			isHaveChild		= false;

		public LayoutTitleListener(LinearLayout layout_content, ImageView imageView, boolean isHaveChild, String categoryId,
				String categoryName) {
			this.layout_content = layout_content;
			this.imageView = imageView;
			this.isHaveChild = isHaveChild;
		}

		/**
		 * The clicked view's tag holds the state: "0" expands the content and flips the tag to
		 * "1". Any other tag collapses the content and sets "0". Nothing happens when there are no
		 * child items.
		 */
		@Override
		public void onClick(View view) {
			if (isHaveChild) {
				if ("0".equals(view.getTag())) {
					animateExpanding(layout_content);
					imageView.setImageResource(R.drawable.arrows_up);
					view.setTag("1");
				} else {
					animateCollapsing(layout_content);
					imageView.setImageResource(R.drawable.arrows_down);
					view.setTag("0");
				}
			}
		}
	}
	
	public void backGroundRunLoad() {
		// The query starts only when MainApplication reports a connection, so offline the badge
		// keeps its last value.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryMessageAsyncTask().execute();
		}
	}
	
	public void showMessageCount(){
		try{
			if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(seach_title_right)){
				String num = Constants.member_info.getMessageCount();
				if(GyUtils.isNotEmpty(num)){
					try {
						// Integer.valueOf throws on a non-numeric count. That case is caught and
						// logged just below, and the badge is left unchanged.
						Integer numInt = Integer.valueOf(num);
						if(numInt > 0){
							if(GyUtils.isEmpty(mStayEvaluateBadge)){
								mStayEvaluateBadge = new BadgeView(getActivity(), seach_title_right);
							}
							// A positive count is written into the static badge through showBage.
							showBage(numInt);
						} else if (GyUtils.isNotEmpty(Constants.seach_mStayEvaluateBadge)) {
							// A zero or negative count sets the shown flag to true and then
							// toggles, the reverse of showBage's false-then-toggle sequence.
							Constants.seach_mStayEvaluateBadge.setIsShow(true);
							Constants.seach_mStayEvaluateBadge.toggle();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, " Constants.member_info.getMessageCount()："+e.getMessage());
					}
				}
			}
		}catch(Exception e){
			Log.e(TAG, "后台运行："+e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	public void showBage(int num) {
		Constants.seach_mStayEvaluateBadge.setText(num + "");
		Constants.seach_mStayEvaluateBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		Constants.seach_mStayEvaluateBadge.setTextSize(12);
		Constants.seach_mStayEvaluateBadge.setIsShow(false);
		Constants.seach_mStayEvaluateBadge.toggle();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    if(GyUtils.isNotEmpty(Constants.member_info.getM_id())){
	    	backGroundRunLoad();
	    }
	}
	
	// 异步查询信息
	class QueryMessageAsyncTask extends AsyncTask<Void, Void, Integer> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// result stays 0 whatever getMessageCount returns. The badge is refreshed in
			// onPostExecute by re-reading Constants.member_info.
			Integer result = 0;
			Log.i(TAG, "后台运行：");
			DataService dataService = new DataServiceImpl();
			try {
				if(GyUtils.isNotEmpty(Constants.member_info)){
					dataService.getMessageCount(Constants.member_info.getM_id());
				}
			} catch (Exception e) {
				Log.e(TAG, "后台运行："+e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			showMessageCount();
		}
	}
}
