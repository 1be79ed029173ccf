/*
 * Static helpers shared by the app: blank checks, MD5 hashing and request signing, a form-encoded
 * HTTP POST, date parsing and countdown arithmetic, money and integer parsing, reading delimited
 * text files from the app's external-storage folder, and image-loader display settings. Most
 * helpers catch their own exceptions and return a fallback ("", 0, "0.00", false, null or an empty
 * list) instead of throwing, so callers check the result rather than catch. isEmpty is the common
 * guard that many of the other helpers call first. The private parseDate feeds every date helper
 * except getNowDate. The only shared mutable state is the static list of already-shown image URIs
 * in AnimateFirstDisplayListener.
 */
package cn.com.gy.guanyib2c.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.com.gy.anohuigo.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 通用工具类：判空、MD5、接口签名、HTTP请求、日期计算、金额格式化、SD卡读取、图片加载配置等静态方法。
 */
public class GyUtils {
	/**
	 * Log tag used by every error message this class writes.
	 */
	private static final String TAG = "GyUtils";

	/** 接口时间戳及日期字符串的标准格式 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 连接/读取超时时间（毫秒） */
	private static final int CONNECT_TIMEOUT = 15000;
	/**
	 * Connecting and each blocking read can each wait up to 15 s before getResult gives up and
	 * returns an empty result.
	 */
	private static final int READ_TIMEOUT = 15000;

	/** 本应用在SD卡上的数据目录名（与MainApplication.writeOptToSDCard一致） */
	private static final String SD_DIR_NAME = "cn.com.gy.anohuigo";

	/**
	 * Digit tables indexed by a 4-bit value from 0 to 15; toHex gets the lower-case table from
	 * stringToMD5 and the upper-case one from md5Signature.
	 */
	private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
	private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

	/**
	 * Private constructor: the class only holds static members and is never instantiated.
	 */
	private GyUtils() {
	}

	/* ============================== 判空 ============================== */

	/**
	 * 判断对象是否为空：
	 * <ul>
	 * <li>null 为空；</li>
	 * <li>字符串（含EditText的Editable等CharSequence）去掉首尾空白后为""，或为"null"（JSON中的null经String.valueOf映射而来）为空；</li>
	 * <li>集合、Map、数组没有元素为空；</li>
	 * <li>其余对象（包括Boolean、数字、实体对象）只要不为null就不为空。</li>
	 * </ul>
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		// Any CharSequence is judged by its trimmed text, so "   " and " NULL " both count as
		// empty; this branch runs before the collection checks.
		if (obj instanceof CharSequence) {
			String str = obj.toString().trim();
			return str.length() == 0 || "null".equalsIgnoreCase(str);
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		// Arrays of any element type, primitive ones included, are measured reflectively, so an
		// int[0] is empty while a one-element array holding null is not.
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		// Everything else, Boolean.FALSE and the number 0 included, is non-empty once it is not
		// null.
		return false;
	}

	/**
	 * 判断对象是否不为空，与 {@link #isEmpty(Object)} 相反
	 */
	public static boolean isNotEmpty(Object obj) {
		return !isEmpty(obj);
	}

	/* ============================== MD5 / 签名 ============================== */

	/**
	 * 字符串MD5（UTF-8编码），返回32位小写十六进制；用于登录/修改密码时的密码加密
	 */
	public static String stringToMD5(String string) {
		// A null input gives an empty string rather than a digest, the same value a hashing
		// failure returns.
		if (string == null) {
			return "";
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// The text is hashed as UTF-8 bytes, so the result does not depend on the device's
			// default charset; the 16-byte digest becomes 32 hex characters.
			byte[] digest = md5.digest(string.getBytes("UTF-8"));
			return toHex(digest, HEX_LOWER);
		} catch (Exception e) {
			Log.e(TAG, "stringToMD5：" + e.getMessage());
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 接口请求签名（TOP风格MD5签名）。
	 * <p>
	 * 签名规则（模拟服务端 ShopServer.sign 按同样规则校验）：
	 * <ol>
	 * <li>取全部请求参数，按参数名升序（String自然顺序，即TreeMap顺序）排列；</li>
	 * <li>跳过参数名为 "sign" 的参数，跳过值为空字符串 "" 的参数；</li>
	 * <li>其余参数依次拼接为 参数名+参数值（中间无分隔符），参数值为请求中实际传递的原文（未经URL编码）；
	 * 值为null的参数按文本"null"参与签名——DataServiceImpl用StringBuilder.append拼请求串时，null会被写成"null"发送出去，
	 * 服务端收到的就是"null"，这样签名才能对得上；</li>
	 * <li>在拼接串的首尾各加上 secret：secret + k1v1k2v2... + secret；</li>
	 * <li>对该串的UTF-8字节做MD5，结果转为32位大写十六进制，即为 sign。</li>
	 * </ol>
	 * 例：secret="S"，参数 {b="2", a="1", c="", sign="x"} → MD5("Sa1b2S") 大写。
	 *
	 * @param params
	 *            请求参数（一般为TreeMap）
	 * @param secret
	 *            应用密钥 app secret
	 * @return 大写十六进制签名；异常时返回""
	 */
	public static String md5Signature(Map<String, String> params, String secret) {
		try {
			// A null secret is treated as empty, so nothing wraps the pairs in that case.
			String appSecret = secret == null ? "" : secret;
			StringBuilder text = new StringBuilder(appSecret);
			if (params != null) {
				// 再排一次序，保证传入的不是TreeMap时也按参数名升序
				TreeMap<String, String> sorted = new TreeMap<String, String>();
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Entries with a null key are dropped here, because TreeMap's natural ordering
					// cannot compare a null key and put would throw.
					if (e.getKey() != null) {
						sorted.put(e.getKey(), e.getValue());
					}
				}
				for (Map.Entry<String, String> e : sorted.entrySet()) {
					String key = e.getKey();
					String value = String.valueOf(e.getValue());
					// Keys are matched case-sensitively, so only the exact name "sign" is left
					// out. Skipping happens after sorting, so a skipped entry never shifts the
					// order of the rest.
					if ("sign".equals(key) || value.length() == 0) {
						continue;
					}
					text.append(key).append(value);
				}
			}
			text.append(appSecret);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(text.toString().getBytes("UTF-8"));
			return toHex(digest, HEX_UPPER);
		} catch (Exception e) {
			Log.e(TAG, "md5Signature：" + e.getMessage());
			e.printStackTrace();
			return "";
		}
	}

	private static String toHex(byte[] bytes, char[] digits) {
		// The output is exactly twice the input length: 16 MD5 bytes become 32 characters.
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// High nibble first. For the byte 0xAB (-85 as a Java byte), the shift gives -6 and
			// masking with 0x0F makes it 10; the low nibble is 11, so the pair is "ab" or "AB".
			out[i * 2] = digits[(bytes[i] >> 4) & 0x0F];
			out[i * 2 + 1] = digits[bytes[i] & 0x0F];
		}
		return new String(out);
	}

	/* ============================== HTTP ============================== */

	/**
	 * 以POST方式（application/x-www-form-urlencoded; charset=UTF-8）向url提交参数，返回响应内容。
	 * <p>
	 * param 为DataServiceImpl拼好的 "k1=v1&k2=v2" 串，其中的值已逐个URL编码（UTF-8），原样发送。
	 *
	 * @param url
	 *            接口地址
	 * @param param
	 *            已编码的参数串
	 * @return 响应内容；失败（连接失败、超时、非2xx响应）返回""，调用方按超时处理
	 */
	public static String getResult(String url, String param) {
		HttpURLConnection conn = null;
		try {
			// A null, blank or literal "null" url returns "" before any connection is opened,
			// since isEmpty treats all three as empty.
			if (isEmpty(url)) {
				return "";
			}
			// Encoding before connecting gives the exact body length needed below. A null param
			// throws here and ends in the catch, which returns "".
			byte[] body = param.getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			// Fixed-length streaming sends a Content-Length header and writes the body without
			// buffering it; it has to be set before getOutputStream is called.
			conn.setFixedLengthStreamingMode(body.length);

			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
				out.flush();
			} finally {
				out.close();
			}

			// Asking for the response code completes the request. Any status outside 200..299
			// returns "" without reading the body, so callers never see the server's error text.
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				Log.e(TAG, "getResult：服务器响应码 " + code + "，url=" + url);
				return "";
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				// The body is collected whole before decoding, so a multi-byte UTF-8 character
				// split across two 4096-byte reads still decodes correctly.
				byte[] bt = new byte[4096];
				int length;
				while ((length = in.read(bt)) != -1) {
					buffer.write(bt, 0, length);
				}
				return new String(buffer.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "getResult：" + e.getMessage());
			e.printStackTrace();
			return "";
		} finally {
			// disconnect runs on every path, the early returns above included.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/* ============================== 日期 ============================== */

	/**
	 * 当前时间，格式 "yyyy-MM-dd HH:mm:ss"（接口签名参数 timestamp 使用此格式）
	 */
	public static String getNowDate() {
		// A fresh SimpleDateFormat is made on each call because instances are not thread-safe. The
		// time is written in the device's default time zone.
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
	}

	/**
	 * 把接口返回的日期字符串解析为Date。支持 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd"、
	 * "yyyy/MM/dd …" 以及纯数字的时间戳（10位为秒，13位为毫秒）。无法解析返回null。
	 */
	private static Date parseDate(String dateStr) {
		if (isEmpty(dateStr)) {
			return null;
		}
		String str = dateStr.trim();
		try {
			// A 10-digit string is read as Unix seconds and multiplied by 1000, while a 13-digit
			// string is already in milliseconds. Other digit counts fall through to the text
			// patterns.
			if (str.matches("\\d{10}")) {
				return new Date(Long.parseLong(str) * 1000L);
			}
			if (str.matches("\\d{13}")) {
				return new Date(Long.parseLong(str));
			}
		} catch (NumberFormatException e) {
			return null;
		}
		// Slashes become dashes and a T separator becomes a space, so slash-separated and
		// ISO-style text reach the same three patterns.
		str = str.replace('/', '-').replace('T', ' ');
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them over into the next year.
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(str, pos);
			// The pattern has to consume the whole string; any remainder falls through to the
			// next, shorter pattern. The longest pattern goes first, so seconds are kept when
			// present.
			if (date != null && pos.getIndex() == str.length()) {
				return date;
			}
		}
		// 如 "2015-01-01 10:00:00.0" 这类带毫秒的，取前面能解析的部分
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
		// This last try uses the default lenient formatter and ignores the end index, so text that
		// starts with a full date-time, such as one followed by ".0", is accepted up to the
		// seconds.
		Date date = format.parse(str, new ParsePosition(0));
		if (date == null) {
			Log.e(TAG, "无法解析的日期：" + dateStr);
		}
		return date;
	}

	/**
	 * 把日期字符串格式化为指定格式，如 getFormatDate("2015-06-01 10:20:30", "yyyy-MM-dd HH:mm") → "2015-06-01 10:20"。
	 * 为空返回""；无法解析时原样返回。
	 */
	public static String getFormatDate(String dateStr, String pattern) {
		// Blank input, including the text "null", returns "" rather than the input itself.
		if (isEmpty(dateStr)) {
			return "";
		}
		try {
			Date date = parseDate(dateStr);
			if (date == null) {
				return dateStr;
			}
			// A blank pattern falls back to DATE_FORMAT. An invalid pattern throws
			// IllegalArgumentException, which the catch turns into the original text.
			return new SimpleDateFormat(isEmpty(pattern) ? DATE_FORMAT : pattern, Locale.CHINA).format(date);
		} catch (Exception e) {
			Log.e(TAG, "getFormatDate：" + e.getMessage());
			e.printStackTrace();
			return dateStr;
		}
	}

	/**
	 * 判断给定时间是否早于当前时间（活动是否已开始、优惠券是否已过期等）。
	 * 为空或无法解析时返回false。
	 */
	public static boolean isBeforeNowDate(String dateStr) {
		try {
			Date date = parseDate(dateStr);
			// The comparison uses the clock at the moment of the call. A null or unparseable input
			// gives false, so such a value never counts as past.
			return date != null && date.getTime() < System.currentTimeMillis();
		} catch (Exception e) {
			Log.e(TAG, "isBeforeNowDate：" + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 计算两个时间的间隔（endTime - startTime），返回 {天, 时, 分, 秒}，供倒计时（TimerTextView.setTimes）和消息查询间隔判断使用。
	 * endTime 早于 startTime（已经过了）或任一时间无法解析时返回 {0, 0, 0, 0}。
	 */
	public static long[] getDistanceTimes(String startTime, String endTime) {
		long day = 0;
		long hour = 0;
		long min = 0;
		long sec = 0;
		try {
			Date start = parseDate(startTime);
			Date end = parseDate(endTime);
			if (start != null && end != null) {
				// Milliseconds below a whole second are dropped by the integer division that
				// follows.
				long diff = end.getTime() - start.getTime();
				// Equal times and negative differences both leave all four fields at 0.
				if (diff > 0) {
					// Example: a diff of 90,061,000 ms gives totalSec 90,061. That makes day 1
					// (86,400 s), hour 25 % 24 = 1, min 1,501 % 60 = 1 and sec 1, so the result is
					// {1, 1, 1, 1}.
					long totalSec = diff / 1000L;
					day = totalSec / (24L * 60 * 60);
					hour = totalSec / (60L * 60) % 24;
					min = totalSec / 60L % 60;
					sec = totalSec % 60;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getDistanceTimes：" + e.getMessage());
			e.printStackTrace();
		}
		// The array always has four elements in day, hour, minute, second order, even after a
		// parse failure.
		return new long[] { day, hour, min, sec };
	}

	/* ============================== 数字 ============================== */

	/**
	 * 金额保留两位小数（四舍五入），如 "12.5" → "12.50"；为空或不是数字返回 "0.00"
	 */
	public static String isNumberTow(String number) {
		if (isEmpty(number)) {
			return "0.00";
		}
		try {
			// HALF_UP rounds 2.345 to 2.35 and 2.344 to 2.34. toPlainString avoids exponent
			// notation, so an input like "1e2" comes out as "100.00".
			return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			Log.e(TAG, "isNumberTow：" + number + "，" + e.getMessage());
			return "0.00";
		}
	}

	/**
	 * 字符串转int，容忍首尾空白和 "2.0" 这样的小数写法；为空或不是数字返回0
	 */
	public static int parseInt(String number) {
		if (isEmpty(number)) {
			return 0;
		}
		String str = number.trim();
		try {
			// The fast path handles plain integers; anything it rejects, such as "2.0" or "2.9",
			// is retried as a BigDecimal.
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			try {
				// intValue drops the fraction toward zero, so "2.9" gives 2 and "-2.9" gives -2.
				// Text that is not a number at all ends in the inner catch and returns 0.
				return new BigDecimal(str).intValue();
			} catch (Exception e2) {
				Log.e(TAG, "parseInt：" + number + "，" + e2.getMessage());
				return 0;
			}
		}
	}

	/* ============================== SD卡 ============================== */

	/**
	 * 读取SD卡中本应用目录下的文件（MainApplication.writeOptToSDCard写入的），按英文逗号","拆分为列表
	 * （如搜索历史 seachHistory.txt、头像 myCenterImage.txt）
	 */
	public static List<String> getSdCard(String fileName) {
		// The single-argument form splits on a comma.
		return getSdCard(fileName, ",");
	}

	/**
	 * 读取SD卡中本应用目录下的文件，按 separator 拆分为列表（如 loginNameHistory.txt 以 "@;@" 分隔用户名和密码）。
	 * 各段保持原位置（中间的空段保留，末尾的空段去掉）；无SD卡、文件不存在或内容为空时返回空列表（不会返回null）。
	 */
	public static List<String> getSdCard(String fileName, String separator) {
		List<String> list = new ArrayList<String>();
		InputStream inputStream = null;
		try {
			// The empty list comes back without touching the file system when the name is blank or
			// external storage is not mounted.
			if (isEmpty(fileName)
					|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return list;
			}
			// The file is looked up in a folder named SD_DIR_NAME directly under the external
			// storage root. A directory with the requested name counts as missing.
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + SD_DIR_NAME, fileName);
			if (!file.exists() || !file.isFile()) {
				return list;
			}
			inputStream = new FileInputStream(file);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bt = new byte[1024];
			int length;
			while ((length = inputStream.read(bt)) != -1) {
				buffer.write(bt, 0, length);
			}
			// The whole file is buffered and then decoded as UTF-8 in one go, so a multi-byte
			// character is never split between reads.
			String content = new String(buffer.toByteArray(), "UTF-8");
			if (content.length() == 0) {
				return list;
			}
			if (separator == null || separator.length() == 0) {
				list.add(content);
				return list;
			}
			// Pattern.quote makes the separator literal, so "@;@" or "." is not read as a regex.
			// split keeps inner empty pieces and drops trailing ones: "a,,b," becomes [a, "", b].
			for (String item : content.split(Pattern.quote(separator))) {
				list.add(item);
			}
			// 内容只有分隔符时 split 会得到一个空串，视为无数据
			if (list.size() == 1 && list.get(0).length() == 0) {
				list.clear();
			}
		} catch (Exception e) {
			Log.e(TAG, "getSdCard：" + e.getMessage());
			e.printStackTrace();
		} finally {
			// Once the stream has been opened, it is closed here on every path, the early returns
			// included.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/* ============================== 图片加载 ============================== */

	/**
	 * 商品图片等网络图片的通用 UniversalImageLoader 显示配置：加载中/空地址/失败均显示默认图片，内存+磁盘缓存
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		// A new options object is built on each call. RGB_565 stores 2 bytes per pixel instead of
		// ARGB_8888's 4 and has no alpha channel, which halves the memory each decoded image
		// takes.
		return new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_picture) // 加载中显示的图片
				.showImageForEmptyUri(R.drawable.default_picture) // 地址为空时显示的图片
				.showImageOnFail(R.drawable.default_picture) // 加载失败显示的图片
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 图片第一次显示时渐显的加载监听器
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * One list shared by every listener instance for the life of the process; this class only
		 * adds to it, so a given URI fades in once and later loads of it appear without animation.
		 * The synchronized wrapper serialises each call, and contains is a linear scan.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Nothing happens when loading produced no bitmap or the target view is not an
			// ImageView.
			if (loadedImage != null && view instanceof ImageView) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 500 ms and is started before the URI is recorded.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
