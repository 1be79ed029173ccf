/*
 * Loads bitmaps over HTTP, stores and reads them as files in one image directory, deletes that
 * directory, and turns drawables into PNG bytes. subImageUrl produces a file name that
 * getImageFromSDCard and saveImage both resolve inside the folder returned by getImageDir, so a
 * name made from a URL finds the file saved under it. The directory is on external storage when it
 * is mounted and in the app cache directory otherwise. The file methods return null or return
 * quietly on failure and do not throw. VIEW_TOUCH_DARK is a separate shared listener that dims a
 * view while it is pressed.
 */
package cn.com.gy.guanyib2c.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import cn.com.gy.guanyib2c.activity.sys.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片管理：网络加载图片、SD卡缓存图片的读写与删除、图片转换
 */
public class PictureManage {
	private static final String TAG = "PictureManage";

	/** 图片缓存目录（SD卡下），与MainApplication读写的文件同在cn.com.gy.anohuigo目录中 */
	private static final String APP_DIR = "cn.com.gy.anohuigo";
	/**
	 * Subfolder name used both under the external storage folder and under the app cache
	 * directory.
	 */
	private static final String IMAGE_DIR = "images";

	/** 按下时变暗的颜色矩阵 */
	private static final float[] BT_SELECTED = new float[] {
			1, 0, 0, 0, -50,
			0, 1, 0, 0, -50,
			0, 0, 1, 0, -50,
			0, 0, 0, 1, 0 };

	/**
	 * 图片（或控件背景）按下时变暗、抬起时恢复的触摸监听，不拦截点击事件
	 */
	public static final OnTouchListener VIEW_TOUCH_DARK = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// An ImageView gets the filter on its drawn image; any other view gets it on its
				// background drawable, and invalidate requests a redraw so the change shows. Each
				// RGB channel drops by 50 and alpha is unchanged, so a channel value of 200
				// becomes 150.
				if (v instanceof ImageView) {
					((ImageView) v).setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
				} else if (v.getBackground() != null) {
					v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
					v.invalidate();
				}
				break;
			// UP and CANCEL both clear the filter, so a press that a parent takes over does not
			// leave the view dark.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (v instanceof ImageView) {
					((ImageView) v).clearColorFilter();
				} else if (v.getBackground() != null) {
					v.getBackground().clearColorFilter();
					v.invalidate();
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the view's own click and long-press
			// handling still run.
			return false;
		}
	};

	/**
	 * 从网络加载图片
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @return 图片，加载失败时返回null
	 */
	public Bitmap loadImages(String imageUrl) {
		// Blank input returns null before any connection is opened. The URL is trimmed again
		// below, so surrounding spaces never reach URL.
		if (imageUrl == null || imageUrl.trim().length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl.trim()).openConnection();
			// Timeouts are 10 s to connect and 20 s to read. When one expires, an exception is
			// caught below and the result is null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoInput(true);
			conn.connect();
			// Any status other than 200, such as 404, returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			is = conn.getInputStream();
			// decodeStream returns null for bytes it cannot decode, so null covers both network
			// failure and unreadable data.
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			Log.e(TAG, "loadImages()：" + e.getMessage());
			return null;
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "loadImages()：" + e.getMessage());
			return null;
		} finally {
			// The finally block also runs after the early returns, so the stream is closed and the
			// connection dropped on every path.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 截取图片地址中的图片名称（最后一个"/"之后的部分），用作本地缓存的文件名
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @return 图片名称
	 */
	public static String subImageUrl(String imageUrl) {
		// Null gives an empty name, which getImageFromSDCard and saveImage both treat as having no
		// file.
		if (imageUrl == null) {
			return "";
		}
		String imageName = imageUrl.trim();
		// With no '/', the whole trimmed string is kept. For an address ending in
		// /b/c.jpg?x=1&y=2, this keeps c.jpg?x=1&y=2, and the replacement below turns it into
		// c.jpg_x_1_y_2.
		int index = imageName.lastIndexOf('/');
		if (index >= 0) {
			imageName = imageName.substring(index + 1);
		}
		// 去掉文件名中不能使用的字符
		return imageName.replaceAll("[\\\\:*?\"<>|&=]", "_");
	}

	/**
	 * 从SD卡的缓存目录中读取图片
	 * 
	 * @param imageName
	 *            图片名称
	 * @return 图片，不存在时返回null
	 */
	public static Bitmap getImageFromSDCard(String imageName) {
		if (imageName == null || imageName.length() == 0) {
			return null;
		}
		try {
			File dir = getImageDir();
			// The directory is null only when external storage is not mounted and
			// MainApplication.thisApplication is unset.
			if (dir == null) {
				return null;
			}
			File file = new File(dir, imageName);
			// isFile is false both for a missing file and for a directory, so either case returns
			// null without trying to decode.
			if (!file.isFile()) {
				return null;
			}
			// decodeFile returns null when the file is not a decodable image.
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			Log.e(TAG, "getImageFromSDCard()：" + e.getMessage());
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "getImageFromSDCard()：" + e.getMessage());
		}
		return null;
	}

	/**
	 * 把图片保存到SD卡的缓存目录
	 * 
	 * @param bitmap
	 *            图片
	 * @param imageName
	 *            图片名称（.png保存为PNG，其它保存为JPEG）
	 */
	public static void saveImage(Bitmap bitmap, String imageName) {
		if (bitmap == null || imageName == null || imageName.length() == 0) {
			return;
		}
		FileOutputStream fos = null;
		try {
			File dir = getImageDir();
			if (dir == null) {
				return;
			}
			// The folder is created on first save. If it is missing and mkdirs fails, nothing is
			// written.
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}
			// The format follows the name: x.png or x.PNG is saved as PNG. Anything else is saved
			// as JPEG, including a name with no extension or one like c.jpg_x_1.
			Bitmap.CompressFormat format = imageName.toLowerCase().endsWith(".png")
					? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			fos = new FileOutputStream(new File(dir, imageName));
			// PNG is lossless and ignores the quality value. For JPEG, 100 is the highest quality.
			bitmap.compress(format, 100, fos);
			fos.flush();
		} catch (Exception e) {
			Log.e(TAG, "saveImage()：" + e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除文件，是目录时连同目录下的所有文件一起删除
	 * 
	 * @param file
	 *            文件或目录
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children are deleted first because File.delete fails on a non-empty directory. The
		// recursion empties nested folders from the bottom up.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles returns null on an I/O error. The loop is then skipped, and the delete
			// below fails and is logged.
			if (files != null) {
				for (File child : files) {
					deleteFile(child);
				}
			}
		}
		// A failure is only logged; the caller gets no signal.
		if (!file.delete()) {
			Log.w(TAG, "deleteFile() 删除失败：" + file.getAbsolutePath());
		}
	}

	/**
	 * 删除SD卡上缓存的所有图片
	 */
	public static void deleteAllFile() {
		// This removes the images folder itself, not just its contents; saveImage creates it again
		// on the next save. A null directory is ignored by deleteFile.
		deleteFile(getImageDir());
	}

	/**
	 * 把Drawable转换为字节数组（PNG格式）
	 * 
	 * @param drawable
	 *            图片
	 * @return 字节数组，drawable为空时返回null
	 */
	public static byte[] drawableToByte(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		Bitmap bitmap = null;
		// A BitmapDrawable already holds a bitmap, which is compressed directly. Any other
		// drawable is drawn onto a new bitmap.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
			// A BitmapDrawable with no bitmap returns null here instead of being drawn.
			if (bitmap == null) {
				return null;// 已删除的图片
			}
		}
		if (bitmap == null) {
			// Intrinsic size is -1 for drawables that have none, such as a plain color. Clamping
			// to 1 gives a 1x1 bitmap instead of passing a non-positive size to createBitmap.
			int width = Math.max(drawable.getIntrinsicWidth(), 1);
			int height = Math.max(drawable.getIntrinsicHeight(), 1);
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// draw paints only inside the drawable's bounds, so the bounds are set to the bitmap
			// size. This changes the bounds on the drawable object itself.
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 图片缓存目录：SD卡可用时在SD卡上，否则在应用的缓存目录中
	 */
	private static File getImageDir() {
		// Only the storage state is checked. The folder may still not exist, which readers treat
		// as a missing file and saveImage creates.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new File(Environment.getExternalStorageDirectory() + File.separator + APP_DIR,
					IMAGE_DIR);
		}
		// thisApplication is a static field. If it is unset and storage is not mounted, callers
		// get null and skip their work.
		if (MainApplication.thisApplication != null) {
			return new File(MainApplication.thisApplication.getCacheDir(), IMAGE_DIR);
		}
		return null;
	}
}
