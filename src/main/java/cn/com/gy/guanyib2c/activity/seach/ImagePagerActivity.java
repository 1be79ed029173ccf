/*
 * Full-screen image browser for one goods item. initData builds a list of absolute image URLs from
 * the GoodsInfo detail pictures passed in the Intent, and a ViewPager shows one ImageView per URL,
 * loaded through ImageLoader. The page listener keeps a "current/total" label in step. Tapping an
 * image closes the browser, and every close fades out through the finish override.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片大图浏览
 * 参数：goodsInfo（商品信息，取其详情图片）、index（首先显示的图片下标）
 */
public class ImagePagerActivity extends BaseActivity {
	private final String TAG = getClass().getSimpleName();

	private ViewPager image_pager_viewPager;
	private TextView image_pager_index_tv;// 当前页/总页数

	private DisplayImageOptions options;
	private List<String> listImageUrl;// 图片地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);

		initUI();
		initData();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		try {
			options = GyUtils.getDisplayImageOptions();
			image_pager_viewPager = (ViewPager) findViewById(R.id.image_pager_viewPager);
			image_pager_index_tv = (TextView) findViewById(R.id.image_pager_index_tv);
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * 初始化数据：取得传递过来的商品图片，显示在ViewPager中
	 */
	private void initData() {
		try {
			listImageUrl = new ArrayList<String>();
			GoodsInfo goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
			// The index counts positions in the filtered list below, so blank picture entries
			// before it shift which image opens.
			int index = getIntent().getIntExtra("index", 0);
			if (GyUtils.isNotEmpty(goodsInfo) && GyUtils.isNotEmpty(goodsInfo.getDetailPictures())) {
				for (String imageUrl : goodsInfo.getDetailPictures()) {
					if (GyUtils.isNotEmpty(imageUrl)) {
						String imageUrlFull = imageUrl;
						// Any entry that contains "http" anywhere is used as is. Otherwise the
						// shop host is put in front, so "/img/a.jpg" becomes the host plus
						// "/img/a.jpg".
						if (!imageUrlFull.contains("http")) {
							imageUrlFull = "http://www.shop.example" + imageUrlFull;
						}
						listImageUrl.add(imageUrlFull);
					}
				}
			}
			// With no images, any index becomes 0, and showIndex then shows the no-image text.
			if (index < 0 || index >= listImageUrl.size()) {
				index = 0;
			}

			image_pager_viewPager.setAdapter(new ImagePagerAdapter());
			image_pager_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					showIndex(position);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			// When index is 0 the page does not change and the listener is not called, so the
			// label is set explicitly on the next line.
			image_pager_viewPager.setCurrentItem(index);
			showIndex(index);
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * 显示当前页/总页数
	 */
	private void showIndex(int position) {
		if (listImageUrl.size() > 0) {
			// Positions are zero-based, so position 0 of 5 images reads "1/5".
			image_pager_index_tv.setText((position + 1) + "/" + listImageUrl.size());
		} else {
			image_pager_index_tv.setText("暂无图片");
		}
	}

	/**
	 * 图片ViewPager适配器，点击图片关闭浏览
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return listImageUrl.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity is enough
			// here.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ScaleType.FIT_CENTER);
			// The default picture shows until ImageLoader delivers the real image, and it stays if
			// loading fails.
			imageView.setImageResource(R.drawable.default_picture);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			try {
				ImageLoader.getInstance().displayImage(listImageUrl.get(position), imageView, options);
			} catch (Exception e) {
				Log.e(TAG, "displayImage()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(ImagePagerActivity.this, e);
			}
			// The page has to be added to the container here; a page that is only returned would
			// not appear.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs on every close, whether from an image tap or Back, so all exits use the same fade.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 恢复状态时直接关闭界面
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
