/*
 * Scales a pixel size measured on a 720x1280 design by the ratio of the current screen's width or
 * height to that base size.
 */
package cn.com.gy.guanyib2c.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 分辨率适配：把按设计稿（720x1280）量出的像素值换算成当前屏幕上的像素值
 */
public class ResolutionHelper {
	/** 设计稿宽度（像素） */
	private static final float BASE_WIDTH = 720f;
	/** 设计稿高度（像素） */
	private static final float BASE_HEIGHT = 1280f;

	private ResolutionHelper() {
	}

	/**
	 * 按屏幕宽度换算
	 * 
	 * @param width
	 *            设计稿上的宽度（像素）
	 * @return 当前屏幕上的宽度（像素）
	 */
	public static int rTgetWidth(int width) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		// Example: on a screen 1080 pixels wide, 100 becomes round(100 * 1080 / 720f) = 150. The
		// int product is formed before the float division.
		return Math.round(width * dm.widthPixels / BASE_WIDTH);
	}

	/**
	 * 按屏幕高度换算
	 * 
	 * @param height
	 *            设计稿上的高度（像素）
	 * @return 当前屏幕上的高度（像素）
	 */
	public static int rTgetHeight(int height) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return Math.round(height * dm.heightPixels / BASE_HEIGHT);
	}
}
