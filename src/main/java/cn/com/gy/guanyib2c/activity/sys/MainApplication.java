/*
 * An Application subclass created once per process that sets up crash reporting and the shared
 * ImageLoader, then acts as a static hub for the rest of the app. Its constructor stores the
 * instance in thisApplication so static code can reach it. It offers helpers that read the server
 * URL and app name from string resources, check connectivity, and read or write text files in one
 * fixed folder on external storage. finishAllActivity closes activities through ActivityCollector
 * and then either restores cart selections or calls destroyData, which resets the shared fields in
 * Constants while keeping the member's home page HTML.
 */
package cn.com.gy.guanyib2c.activity.sys;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.model.login.Member;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.util.ActivityCollector;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pgyersdk.crash.PgyCrashManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 自定义Application类，app启动后只创建一次
 * 
 */
public class MainApplication extends Application {
	public MainApplication() {
		// The framework runs this before onCreate, so the static reference is set before any
		// lifecycle callback.
		thisApplication = this;
	}

	public static final String OCF_TYPE_FIBER_STRING = "";

	// 静态Application
	public static MainApplication thisApplication;

	// 是否第一次启动
	public static boolean isnew = false;

	// 网络链接是否正常
	public static boolean isNetWorkConner = true;

	public static boolean isgetVerCode;

	@Override
	public void onCreate() {
		// The framework requires the superclass onCreate to run before any other setup.
		super.onCreate();

		// 提供AppID进行注册，形参：application, appId
		PgyCrashManager.register(this,
				"YOUR_PGY_APP_ID");

		// 初始化imageloader
		initImageLoader(getApplicationContext());
	}

	/**
	 * Static so any Context can be passed in. It must run before ImageLoader.getInstance() is used
	 * to display images. With LIFO ordering, the most recently requested image starts loading
	 * first, and the threads run at NORM_PRIORITY - 2, which is 3.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 设置线程池中的线程优先级
				.denyCacheImageMultipleSizesInMemory()
				// 防止缓存多份图片在内存中
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// md5编码的文件名
				.tasksProcessingOrder(QueueProcessingType.LIFO) // 先進後出（默認先進先出）
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	// 获取服务器端的url
	public String getServerUrl() {
		// If the resource lookup throws, the method returns the empty string it starts with.
		String pdaServerUrl = new String(); // 返回结果
		try {
			pdaServerUrl = this.getText(R.string.DATA_SERVER).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pdaServerUrl;
	}

	// 获取当前系统名称
	public String getSystemName() {
		String SystemName = new String();
		try {
			SystemName = this.getText(R.string.app_name).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SystemName;
	}

	/**
	 * Application下的single方法 在Activity或Service中可以通过检测Application方法判断当前网络连接状态
	 * 
	 * @return boolean
	 */
	public boolean isConnected() {
		// The initial value is always overwritten. The result is false both when there is no
		// active network, because getActiveNetworkInfo returns null, and when that network is not
		// connected.
		boolean ret = true;
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * 缓存大小
	 */
	private static final int BUFF_SIZE = 1024;

	/**
	 * 从sd卡中获取数据
	 * 
	 * @return 数据
	 */
	public String readOptFromSDCard(String fileName) {
		// The builder is filled only after the whole file has been read. If the card is not
		// mounted or any read fails, the method returns an empty string.
		StringBuilder sb = new StringBuilder();
		String string_SD_STATE = Environment.getExternalStorageState(); // 获取sd卡是否存在
		if (string_SD_STATE.equals(android.os.Environment.MEDIA_MOUNTED)) {
			try {
				File sdCardDir = Environment.getExternalStorageDirectory(); // 获取跟目录
				// This resolves to <external root>/cn.com.gy.anohuigo/fileName, the same folder
				// that writeOptToSDCard writes to.
				File file = new File(sdCardDir + File.separator
						+ "cn.com.gy.anohuigo", fileName);
				InputStream inputStream = new FileInputStream(file);
				byte[] bt = new byte[BUFF_SIZE];
				int length = 0;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((length = inputStream.read(bt)) != -1) {
					bos.write(bt, 0, length);
				}
				// This decodes with the platform default charset, matching getBytes() on the write
				// side.
				sb.append(bos.toString());
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 向sd卡中存入数据
	 * 
	 * @param xml
	 *            数据
	 * @param fileName
	 *            文件名
	 * @param overWrite
	 *            是否覆盖
	 */
	public void writeOptToSDCard(String xml, String fileName, boolean overWrite) {
		String string_SD_STATE = Environment.getExternalStorageState(); // 获取sd卡是否存在
		boolean blean_isSDCard = string_SD_STATE
				.equals(android.os.Environment.MEDIA_MOUNTED);
		try {
			if (blean_isSDCard) { // 如果SD卡存在的操作
				String content = xml;
				File sdCardDir = Environment.getExternalStorageDirectory(); // 获取跟目录
				String filePath = sdCardDir + File.separator
						+ "cn.com.gy.anohuigo";
				File dir = new File(filePath);
				if (!dir.exists()) {
					// mkdir creates only this one level, directly under the external storage root.
					dir.mkdir();
				}
				File file = new File(filePath, fileName);
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				// When overWrite is true, the file is truncated and written from the start.
				// Otherwise the write begins at the current end; for example, a 10-byte file plus
				// a 5-byte xml becomes 15 bytes.
				if (overWrite == true) {
					// 覆盖写入
					raf.setLength(0);
					raf.seek(0);
				} else {
					// 追加写入
					raf.seek(file.length());
				}
				raf.write(content.getBytes());
				raf.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * finish所有的Activity
	 */
	public static void finishAllActivity(boolean isFinishTabFragment,
			boolean isDestroyData) {
		try {
			// The flag is passed through to ActivityCollector.finishAll. Cart selections are
			// restored only when tab fragments are finished and the data is kept; otherwise
			// destroyData clears the cart.
			ActivityCollector.finishAll(isFinishTabFragment);

			// 不销毁时，恢复购物车里面选中的值
			if (isFinishTabFragment && !isDestroyData
					&& GyUtils.isNotEmpty(Constants.listOrderItem)
					&& Constants.listOrderItem.size() > 0) {
				for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
					if (carGoodsInfo.isContentSelected()) {
						// Only items whose content is currently selected get their saved selection
						// restored.
						carGoodsInfo.restoreSelectedData();
					}
				}
			}

			// 销毁所有数据
			if (isDestroyData) {
				destroyData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 销毁所有的数据
	 */
	public static void destroyData() {
		// Any exception in the steps below is only printed, and the resets that follow it are
		// skipped.
		try {
			// 销毁全局变量
			// 销毁登陆时保存的会员信息（保留首页html）
			String HomePageHtml = Constants.member_info.getHomePageHtml();
			Constants.member_info = new Member();
			Constants.member_info.setHomePageHtml(HomePageHtml);
			// (有地址列表)送达地址详情页跳回去时用的
			Constants.is_addAdress_return_order = false;
			// 为true则这次点击的是修改地址，为false则是新增地址
			Constants.is_addAdress_Update = false;
			// 销毁新增退货地址信息
			Constants.addAdress_return_order_ra_id = "";
			Constants.addAdress_return_order_name = "";
			Constants.addAdress_return_order_telephone = "";
			Constants.addAdress_return_order_address = "";
			Constants.addAdress_return_order_detailAddress = "";

			// 由于listOrderItem是static全局变量，所以在完全退出后要把listOrderItem销毁
			Constants.listOrderItem.clear();
			Constants.shoppingCarItemAdapter = null;
			Constants.shoppingCar_goodsSum = null;

			Constants.confirmListOrderItem.clear();

			// 销毁MainActivity（购物车，我的）主界面中，底部选中，静态变量-主页被选择的图片
			Constants.mRadioGroup = null;

			// 销毁TabAdapter
			Constants.fragmentTabAdapter = null;

			// 销毁退货申请时，当前订单数据
			Constants.orderDetail = null;

			// 销毁商品收藏和标注Id
			Constants.listItemCollect.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
