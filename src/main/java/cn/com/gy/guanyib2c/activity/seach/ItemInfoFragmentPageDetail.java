/*
 * Shows one product's detail screen. It has a header with the product image, name and promo price,
 * a two-page ViewPager kept in step with a RadioGroup, and a bottom bar for favorite, buy-now and
 * add-to-cart. All product data arrives as Intent string extras read in initUI, so initUI must run
 * before initData, which uses them. The favorite and cart actions need a logged-in member in
 * Constants.member_info, and otherwise open LoginActivity. They run as AsyncTasks that call
 * DataService off the UI thread, then update the shared Constants lists and the button state in
 * onPostExecute. onResume rebuilds the favorite button from Constants.listItemCollect, so changes
 * made on other screens show here.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseFragmentActivity;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.seach.adapter.PageDatailAdapter;
import cn.com.gy.guanyib2c.activity.shoppingCar.OrderActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.ItemCollect;
import cn.com.gy.guanyib2c.model.shoppingCar.AryPriceData;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PictureManage;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 * 
 */
public class ItemInfoFragmentPageDetail extends BaseFragmentActivity implements
		View.OnClickListener {

	private final String TAG = getClass().getSimpleName();

	private FragmentManager mFgtManager;
	/**
	 * Page indices used both for setCurrentItem and in the onPageSelected switch; they must match
	 * the order in which initData adds fragments to the adapter (0 is GriphicActivity, 1 is
	 * BasicIntroduceActivity).
	 */
	private static final int PAGE_GRIPHIC = 0x00000000;// 图文详情
	private static final int PAGE_BASICINTRODUCE = 0x00000001;// 基本介绍

	private ViewPager pagerDetail_ViewPager;
	private RadioGroup item_pagedetail_radioGroup;
	private Button itemdetail_shoucang_btn, itemdetail_nowBuy_btn;
	private Button itemdetail_toShopcar;
	private LinearLayout itemdetail_buttom_lay;
	private CustomProgress progressDialog;
	private ImageView pageDetail_back;
	private Resources resources;
	/**
	 * Holds the "btn_griphic" or "btn_basicIntroduce" extra that initData uses to pick the
	 * starting page; any other value, including null, opens page 0.
	 */
	private String itemDetail;// 判断点击了item列表里的那个按钮
	private String pdt_id;// 规格id
	/**
	 * num and stock stay strings here and are parsed with Integer.valueOf only in addOrNowBuy,
	 * which is why that method catches NumberFormatException.
	 */
	private String num;// 商品数量
	private String stock;// 库存
	private String g_id;
	private String g_on_sale;
	private String mobile_show;
	private String cuXiaoJia, pic_url, goodsName, typeParams;
	private ImageView itemPageDetail_top_image;
	private TextView itemPageDetail_top_goodsName, itemPageDetail_top_cuXiaoJia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_pagedetail);

		initUI();
		initData();
	}

	private void initUI() {

		try {
			progressDialog = new CustomProgress(this);
			// Kept for loading the favorite drawables in onResume and in
			// ItemCollectAddAsyncTask.onPostExecute.
			resources = getBaseContext().getResources();
			itemdetail_buttom_lay = (LinearLayout) findViewById(R.id.itemdetail_buttom_lay);
			itemdetail_shoucang_btn = (Button) findViewById(R.id.itemdetail_shoucang_btn);
			// The tag stores the favorite state as the string "true" or "false"; onClick reads it
			// to choose add or remove, and onResume and ItemCollectAddAsyncTask rewrite it
			// together with the icon and text.
			itemdetail_shoucang_btn.setTag("false");
			itemdetail_nowBuy_btn = (Button) findViewById(R.id.itemdetail_nowBuy_btn);
			itemdetail_toShopcar = (Button) findViewById(R.id.itemdetail_toShopcar);
			pagerDetail_ViewPager = (ViewPager) findViewById(R.id.pagerDetail_ViewPager);
			item_pagedetail_radioGroup = (RadioGroup) findViewById(R.id.item_pagedetail_radioGroup);
			pageDetail_back = (ImageView) findViewById(R.id.pageDetail_back);
			pageDetail_back.setOnClickListener(this);
			itemdetail_nowBuy_btn.setOnClickListener(this);
			itemdetail_toShopcar.setOnClickListener(this);
			itemdetail_shoucang_btn.setOnClickListener(this);

			itemPageDetail_top_goodsName = (TextView) findViewById(R.id.itemPageDetail_top_goodsName);
			itemPageDetail_top_cuXiaoJia = (TextView) findViewById(R.id.itemPageDetail_top_cuXiaoJia);
			itemPageDetail_top_image = (ImageView) findViewById(R.id.itemPageDetail_top_image);

			Intent intent = getIntent();
			itemDetail = intent.getStringExtra("itemDetail");
			pdt_id = intent.getStringExtra("pdt_id");
			num = intent.getStringExtra("num");
			stock = intent.getStringExtra("stock");
			g_id = intent.getStringExtra("g_id");
			cuXiaoJia = intent.getStringExtra("cuXiaoJia");
			g_on_sale = intent.getStringExtra("g_on_sale");
			mobile_show = intent.getStringExtra("mobile_show");
			pic_url = intent.getStringExtra("pic_url");
			goodsName = intent.getStringExtra("goodsName");
			typeParams = intent.getStringExtra("typeParams");

			// When typeParams is either of these two codes, the whole bottom bar is hidden, so
			// favorite, buy-now and add-to-cart cannot be reached on this screen.
			if ("-101".equals(typeParams)) {
				itemdetail_buttom_lay.setVisibility(View.GONE);
			} else if ("-102".equals(typeParams)) {
				itemdetail_buttom_lay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A failure here is logged and reported to the crash manager instead of ending the
			// activity; fields after the failing step may then stay null.
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(ItemInfoFragmentPageDetail.this, e);
		}
	}

	private void initData() {

		try {
			if (GyUtils.isNotEmpty(cuXiaoJia))
				itemPageDetail_top_cuXiaoJia.setText(cuXiaoJia);

			if (GyUtils.isNotEmpty(pic_url)) {
				if (GyUtils.isNotEmpty(pic_url)) {

					// Image lookup order: first a cached file under the plain name from
					// subImageUrl, then one under "small_" plus that name, and only if both are
					// missing an async download. ImageAsynTask saves the download under the
					// "small_" name, so the next visit finds it in the second step.
					if (GyUtils.isEmpty(PictureManage
							.getImageFromSDCard(PictureManage
									.subImageUrl(pic_url)))) {
						try {
							String picUrlTemp = pic_url;
							if (GyUtils.isNotEmpty(picUrlTemp)) {
								String imageFileName = "small_" + PictureManage.subImageUrl(picUrlTemp);
								Bitmap bitmap = PictureManage
										.getImageFromSDCard(imageFileName);
								if (GyUtils.isEmpty(bitmap)) {
									try {
										// 异步下载图片
										new ImageAsynTask(picUrlTemp,
												imageFileName, itemPageDetail_top_image).execute();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									itemPageDetail_top_image
											.setImageBitmap(bitmap);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						itemPageDetail_top_image
								.setImageBitmap(PictureManage
										.getImageFromSDCard(PictureManage
												.subImageUrl(pic_url)));
					}

				}

				// The goods name is set only inside the pic_url branch, so with an empty pic_url
				// the name view keeps whatever text the layout gives it.
				itemPageDetail_top_goodsName.setText(goodsName);
			}

			mFgtManager = getSupportFragmentManager();
			// The add order below fixes the page indices: GriphicActivity is page 0 (PAGE_GRIPHIC)
			// and BasicIntroduceActivity is page 1 (PAGE_BASICINTRODUCE).
			List<Fragment> listFragment = new ArrayList<Fragment>();
			GriphicActivity griphicActivity = new GriphicActivity();
			BasicIntroduceActivity basicIntroduceActivity = new BasicIntroduceActivity();
			listFragment.add(griphicActivity);
			listFragment.add(basicIntroduceActivity);
			PageDatailAdapter adapter = new PageDatailAdapter(mFgtManager,
					listFragment);
			// 载入数组
			pagerDetail_ViewPager.setAdapter(adapter);

			// Both the radio button and the pager page are set explicitly, because the listeners
			// that keep them in step are attached only afterwards by listener().
			if ("btn_griphic".equals(itemDetail)) {
				item_pagedetail_radioGroup
						.check(R.id.itemDetail_btn_griphic);
				pagerDetail_ViewPager.setCurrentItem(PAGE_GRIPHIC);
			} else if ("btn_basicIntroduce".equals(itemDetail)) {
				item_pagedetail_radioGroup
						.check(R.id.itemDetail_btn_basicintroduce);
				pagerDetail_ViewPager.setCurrentItem(PAGE_BASICINTRODUCE);
			} else {
				item_pagedetail_radioGroup
						.check(R.id.itemDetail_btn_griphic);
				pagerDetail_ViewPager.setCurrentItem(PAGE_GRIPHIC);
			}

			// Called after the initial selection, so the check() calls above do not reach
			// onCheckedChanged.
			listener();
		} catch (Exception e) {
			Log.e(TAG,
					"initData()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(ItemInfoFragmentPageDetail.this, e);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		try {
			// With an empty or missing collect list the button is left as it is, which after
			// initUI means tag "false" and the layout's icon.
			if (GyUtils.isNotEmpty(Constants.listItemCollect)) {
				boolean flag = false;
				// The loop does not stop early; flag ends true if any non-empty entry has this
				// product's g_id.
				for (ItemCollect item : Constants.listItemCollect) {
					if (GyUtils.isNotEmpty(item)) {
						if (g_id.equals(item.getG_id())) {
							flag = true;
						}
					}
				}
				if (flag) {
					Drawable drawable = resources
							.getDrawable(R.drawable.shoucang_liang);
					// setCompoundDrawables draws using the drawable's own bounds, so they are set
					// to its minimum size first; without bounds the icon would not appear.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					itemdetail_shoucang_btn.setCompoundDrawables(null, drawable,
							null, null);
					itemdetail_shoucang_btn.setTag("true");
					itemdetail_shoucang_btn.setText("已收藏");
				} else {
					Drawable drawable = resources
							.getDrawable(R.drawable.shoucang_hei);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					itemdetail_shoucang_btn.setCompoundDrawables(null, drawable,
							null, null);
					itemdetail_shoucang_btn.setTag("false");
					itemdetail_shoucang_btn.setText("收藏");
				}
			}
		} catch (Resources.NotFoundException e) {
			PgyCrashManager.reportCaughtException(ItemInfoFragmentPageDetail.this, e);
		}
	}

	private void listener() {

		// The pager listener and the radio listener mirror each other: swiping checks the matching
		// radio button, and checking a radio button moves the pager.
		pagerDetail_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case PAGE_GRIPHIC:
					item_pagedetail_radioGroup
							.check(R.id.itemDetail_btn_griphic);
					break;
				case PAGE_BASICINTRODUCE:
					item_pagedetail_radioGroup
							.check(R.id.itemDetail_btn_basicintroduce);
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

		});

		/** 获得RadioGroup里控件的里的资源并给它设置监听 */
		item_pagedetail_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
						case R.id.itemDetail_btn_griphic:
							pagerDetail_ViewPager.setCurrentItem(PAGE_GRIPHIC);
							break;
						case R.id.itemDetail_btn_basicintroduce:
							pagerDetail_ViewPager
									.setCurrentItem(PAGE_BASICINTRODUCE);
							break;
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pageDetail_back:
			finish();
			break;
		// Favorite needs a logged-in member with a non-empty m_id; otherwise LoginActivity opens
		// with a slide-in animation and no request is sent.
		case R.id.itemdetail_shoucang_btn:
			if (GyUtils.isEmpty(Constants.member_info)
					|| GyUtils.isEmpty(Constants.member_info.getM_id())) {
				Intent intent = new Intent(ItemInfoFragmentPageDetail.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			} else {
				// Tag "false" means not yet a favorite, so the product is added; any other tag
				// value removes it.
				if (GyUtils.isNotEmpty(v.getTag())) {
					String tag = v.getTag().toString();
					if ("false".equals(tag)) {
						loadItemCollectAddAsyncTask(g_id, true);
					} else {
						loadItemCollectAddAsyncTask(g_id, false);
					}
				}
			}
			break;
		case R.id.itemdetail_nowBuy_btn:// 立即购买
			addOrNowBuy("nowBuy");
			break;
		case R.id.itemdetail_toShopcar:// 加入购物车
			addOrNowBuy("addToCart");
			break;
		}
	}

	/**
	 * Runs the checks in order and shows a toast for the first one that fails: missing spec id,
	 * missing quantity, missing stock, g_on_sale equal to "instock", then mobile_show equal to "0"
	 * when g_on_sale is non-empty. Only when all of them pass is the cart request sent.
	 */
	public void addOrNowBuy(String type) {
		try {
			if (!GyUtils.isEmpty(Constants.member_info)
					&& !GyUtils.isEmpty(Constants.member_info.getM_id())) {

				if (GyUtils.isEmpty(pdt_id)) {
					Toast.makeText(ItemInfoFragmentPageDetail.this, "该商品没有规格信息，不能购买！", Toast.LENGTH_SHORT)
							.show();
				} else if (GyUtils.isEmpty(num)) {
					Toast.makeText(ItemInfoFragmentPageDetail.this, "请选择商品数量！", Toast.LENGTH_SHORT)
							.show();
				} else if (GyUtils.isEmpty(stock) || GyUtils.isEmpty(num)) {
					Toast.makeText(ItemInfoFragmentPageDetail.this, "库存不足！", Toast.LENGTH_SHORT)
							.show();
				} else if (GyUtils.isNotEmpty(g_on_sale)
						&& "instock".equals(g_on_sale)) {
					Toast.makeText(ItemInfoFragmentPageDetail.this, "该商品已下架，无法购买！",
							Toast.LENGTH_SHORT).show();
				} else if (GyUtils.isNotEmpty(g_on_sale)
						&& "0".equals(mobile_show)) {
					Toast.makeText(ItemInfoFragmentPageDetail.this, "该商品无法在app上购买！",
							Toast.LENGTH_SHORT).show();
				} else {
					// 查看购物车库存是否+以加入的足够
					int carSum = 0;// 购物车这商品的总数量
					// For "addToCart" the quantity already in the cart for this spec counts
					// against stock; for "nowBuy" carSum stays 0 and only num is compared with
					// stock.
					if ("addToCart".equals(type)
							&& GyUtils.isNotEmpty(Constants.listOrderItem)) {
						for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
							// carSum takes the pdt_nums of the matching cart entry rather than
							// adding to it; if several entries match, the last one's value is
							// kept.
							if (pdt_id.equals(carGoodsInfo.getPdt_id()))
								carSum = Integer.valueOf(carGoodsInfo
										.getPdt_nums());
						}
					}

					// Worked example: num "2", 3 already in the cart, stock "4" gives 2 + 3 = 5 >
					// 4, so the stock toast is shown and no request is made.
					if (Integer.valueOf(num) + carSum > Integer.valueOf(stock)) {
						Toast.makeText(ItemInfoFragmentPageDetail.this, "库存不足！",
								Toast.LENGTH_SHORT).show();
					} else {
						loadAddGoodsInfoToCarAsyncTask(type);
					}
				}

			} else {
				Intent intent = new Intent(ItemInfoFragmentPageDetail.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		} catch (NumberFormatException e) {
			Log.e(TAG, "addOrNowBuy()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(ItemInfoFragmentPageDetail.this, e);
		}
	}

	private void loadAddGoodsInfoToCarAsyncTask(String type) {
		// No task is started without a connection; a timeout toast is shown instead.
		if (MainApplication.thisApplication.isConnected()) {
			new AddGoodsInfoToCarAsyncTask(type).execute();
		} else {
			Toast.makeText(ItemInfoFragmentPageDetail.this, "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 商品加入购物车
	 */
	class AddGoodsInfoToCarAsyncTask
			extends
			AsyncTask<Void, Void, Map<String, List<CarGoodsInfo>>> {

		/**
		 * Either "addToCart" or "nowBuy"; any other value leaves the result map empty.
		 */
		private String type;

		public AddGoodsInfoToCarAsyncTask(String type) {
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show() returns the dialog, which is stored back into the shared field so
			// onPostExecute can dismiss it.
			progressDialog = progressDialog
					.show(ItemInfoFragmentPageDetail.this,
							"正在加入购物车...", true, null);
		}

		@Override
		protected Map<String, List<CarGoodsInfo>> doInBackground(
				Void... params) {

			Log.i(TAG, "加入购物车：");
			DataService dataService = new DataServiceImpl();
			// Starts empty; if member_info is empty or the call throws before an assignment,
			// onPostExecute finds no "SUCCESS" key and no other key, so errorMsg stays "" and the
			// toast shows just "！".
			Map<String, List<CarGoodsInfo>> resultMap = new HashMap<String, List<CarGoodsInfo>>();
			try {
				if (GyUtils.isNotEmpty(Constants.member_info)) {
					if ("addToCart".equals(type)) {
						resultMap = dataService.addCarGoodsInfo(
								Constants.member_info.getM_id(), pdt_id, num);
					} else if ("nowBuy".equals(type)) {

						boolean flag = false;// 判断商品是否存在购物车里
						if (GyUtils.isNotEmpty(Constants.listOrderItem)) {
							for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
								// Cart entries whose goods type is "2" are ignored when deciding
								// whether this spec is already in the cart.
								if (!"2".equals(carGoodsInfo.getGoodsType())) {
									if (GyUtils.isNotEmpty(carGoodsInfo)
											&& GyUtils.isNotEmpty(carGoodsInfo
													.getPdt_id())
											&& carGoodsInfo.getPdt_id().equals(
													pdt_id)) {
										flag = true;
									}
								}
							}
						}

						// If the spec is already in the cart, its quantity is edited to num and
						// the cart is fetched again with a "g_id,pdt_id,num" string (for example
						// "12,34,1"). The result of that fetch is not used; success is signalled
						// by putting a "SUCCESS" key with a null value.
						if (flag) {
							Map<String, List<AryPriceData>> resultMapPrams = dataService
									.editCarGoodsInfo(
											Constants.member_info.getM_id(),
											pdt_id, num, null);
							if (resultMapPrams.containsKey("SUCCESS")) {
								StringBuffer sgp = new StringBuffer("");
								sgp.append(g_id);
								sgp.append("," + pdt_id);
								sgp.append("," + num);
								dataService.getCarGoodsInfo(
										Constants.member_info.getM_id(),
										sgp.toString());
								resultMap.put("SUCCESS", null);
							} else {
								resultMap.put("修改购物车失败！", null);
							}
						} else {
							resultMap = dataService.addCarGoodsInfo(
									Constants.member_info.getM_id(), pdt_id,
									num);
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG,
						"dataService.addCarGoodsInfo(Constants.member_info.getM_id(), pdt_id, num)："
								+ e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<CarGoodsInfo>> resultMap) {

			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// A "SUCCESS" key means success; other results carry the error message as a map key.
			if (resultMap.containsKey("SUCCESS")) {
				if (GyUtils.isNotEmpty(Constants.shoppingCarItemAdapter)) {
					Constants.shoppingCarItemAdapter.dataIsChange(null);
				}
				if ("addToCart".equals(type)) {
					Toast.makeText(ItemInfoFragmentPageDetail.this, "加入购物车成功！", Toast.LENGTH_SHORT)
							.show();
				} else if ("nowBuy".equals(type)) {
					// The confirm list is reduced to this single spec id before OrderActivity is
					// opened.
					Constants.confirmListOrderItem.clear();
					Constants.confirmListOrderItem.add(pdt_id);
					Intent intent = new Intent(ItemInfoFragmentPageDetail.this, OrderActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}
			} else {
				// Uses the first key the HashMap returns as the error text; with several keys,
				// which one comes first is not defined.
				String errorMsg = "";
				for (Map.Entry<String, List<CarGoodsInfo>> entry : resultMap
						.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				// Adds a full-width exclamation mark unless the message already contains an ASCII
				// or full-width one.
				if (!errorMsg.contains("!") && !errorMsg.contains("！"))
					errorMsg += "！";
				Toast.makeText(ItemInfoFragmentPageDetail.this, errorMsg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 异步下载网络图片
	 */
	private class ImageAsynTask extends AsyncTask<Void, Void, Bitmap> {
		private String imageUrl, imageName;
		private ImageView imageView;

		public ImageAsynTask(String imageUrl, String imageName, ImageView imageView) {
			this.imageUrl = imageUrl;
			this.imageName = imageName;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			String url = imageUrl;
			// A path without "http" is made into a full image URL with the 100x100 size suffix
			// from Constants; a value that already contains "http" is used unchanged.
			if (!imageUrl.contains("http")) {
				url = "http://www.shop.example/Erpapi/Tool/show?o=" + imageUrl + Constants.API_PICTURE_URL_END_100x100;
			}
			return new PictureManage().loadImages(url);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			try {
				// Only a non-null bitmap is shown and saved under imageName, which is the "small_"
				// file name that initData checks on the next visit.
				if (GyUtils.isNotEmpty(result)) {
					imageView.setImageBitmap(result);
					PictureManage.saveImage(result, imageName);
				}
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(ItemInfoFragmentPageDetail.this, e);
			}
		}
	}

	private void loadItemCollectAddAsyncTask(String g_id, boolean isAdd) {
		if (MainApplication.thisApplication.isConnected()) {
			new ItemCollectAddAsyncTask(g_id, isAdd).execute();
		} else {
			Toast.makeText(ItemInfoFragmentPageDetail.this, "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加入或删除收藏夹
	 */
	class ItemCollectAddAsyncTask extends
			AsyncTask<Void, Void, Map<String, OtherParams>> {

		private String g_id;
		private boolean isAdd;
		/**
		 * Set in doInBackground and read in onPostExecute; it stays null when the list fetch fails
		 * or no member is logged in.
		 */
		private List<ItemCollect> collectList;

		public ItemCollectAddAsyncTask(String g_id, boolean isAdd) {
			this.g_id = g_id;
			this.isAdd = isAdd;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			String message;
			if (isAdd) {
				message = "添加中...";
			} else {
				message = "移除中...";
			}
			progressDialog = progressDialog.show(
					ItemInfoFragmentPageDetail.this, message, true, null);
		}

		@Override
		protected Map<String, OtherParams> doInBackground(Void... params) {

			Log.i(TAG, "加入或删除收藏：");
			DataService dataService = new DataServiceImpl();
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			try {
				if (GyUtils.isNotEmpty(Constants.member_info)) {

					if (isAdd) {
						resultMap = dataService.itemCollectAdd(
								Constants.member_info.getM_id(), g_id);
					} else {
						resultMap = dataService.itemCollectDelete(
								Constants.member_info.getM_id(), g_id);
					}

					// After the add or delete, requests page 1 with a page size of 10000 so the
					// local list can be replaced with the server's copy.
					Map<String, List<ItemCollect>> resultItemCollect = dataService
							.itemCollectListGet(
									Constants.member_info.getM_id(), "1",
									"10000");

					if (GyUtils.isNotEmpty(resultItemCollect)
							&& resultItemCollect.containsKey("SUCCESS")) {
						collectList = resultItemCollect.get("SUCCESS");

					}
				}
			} catch (Exception e) {

				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(ItemInfoFragmentPageDetail.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(final Map<String, OtherParams> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// The shared list is replaced only when the refetch succeeded; otherwise the old list
			// stays, so onResume still sees the earlier state.
			if (collectList != null) {
				Constants.listItemCollect.clear();
				Constants.listItemCollect.addAll(collectList);
			}
			if (resultMap.containsKey("SUCCESS")) {
				OtherParams otherParams = resultMap.get("SUCCESS");
				// The button changes only when the status is exactly "true"; other statuses leave
				// it unchanged and show no toast.
				if (GyUtils.isNotEmpty(otherParams.getStatus())
						&& "true".equals(otherParams.getStatus())) {

					if (isAdd) {
						Drawable drawable = resources
								.getDrawable(R.drawable.shoucang_liang);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						itemdetail_shoucang_btn.setCompoundDrawables(null, drawable,
								null, null);
						itemdetail_shoucang_btn.setTag("true");
						itemdetail_shoucang_btn.setText("已收藏");
					} else {
						Drawable drawable = resources
								.getDrawable(R.drawable.shoucang_hei);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						itemdetail_shoucang_btn.setCompoundDrawables(null, drawable,
								null, null);
						itemdetail_shoucang_btn.setTag("false");
						itemdetail_shoucang_btn.setText("收藏");
					}
				}
			} else {
				String errorMsg = "";
				for (Map.Entry<String, OtherParams> entry : resultMap
						.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				// Unlike the cart task, "！" is always appended, even when the message already ends
				// with one.
				Toast.makeText(ItemInfoFragmentPageDetail.this, errorMsg + "！",
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	@Override
	public void finish() {
		// Every exit path, including the back button in onClick, goes through here, so each one
		// uses the slide-right animation.
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

}
