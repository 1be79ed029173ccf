/*
 * Encodes bytes to standard padded Base64 text on a single line.
 */
package cn.com.gy.guanyib2c.util;

/**
 * Base64编码（标准字母表，带"="补位，不换行）
 */
public class Base64 {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	private Base64() {
	}

	/**
	 * 将字节数组编码为Base64字符串
	 * 
	 * @param data
	 *            要编码的数据
	 * @return Base64字符串，data为null时返回null
	 */
	public static String encode(byte[] data) {
		if (data == null) {
			return null;
		}
		// The capacity is the exact output length, because every started 3-byte group yields 4
		// chars; for example, 1 byte gives (1+2)/3*4 = 4.
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		int i = 0;
		// 每3个字节编码为4个字符
		for (; i + 2 < data.length; i += 3) {
			// Masking each byte with 0xff stops sign extension of negative bytes from corrupting
			// the 24-bit group.
			int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
			sb.append(ALPHABET[(n >>> 18) & 0x3f]);
			sb.append(ALPHABET[(n >>> 12) & 0x3f]);
			sb.append(ALPHABET[(n >>> 6) & 0x3f]);
			sb.append(ALPHABET[n & 0x3f]);
		}
		// 剩余1或2个字节，用"="补位
		int rest = data.length - i;
		// Trace for the single byte 0x4D: n = 0x4D0000, the top two sextets are 19 and 16, and the
		// output is "TQ==".
		if (rest == 1) {
			int n = (data[i] & 0xff) << 16;
			sb.append(ALPHABET[(n >>> 18) & 0x3f]);
			sb.append(ALPHABET[(n >>> 12) & 0x3f]);
			sb.append("==");
		} else if (rest == 2) {
			int n = ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8);
			sb.append(ALPHABET[(n >>> 18) & 0x3f]);
			sb.append(ALPHABET[(n >>> 12) & 0x3f]);
			sb.append(ALPHABET[(n >>> 6) & 0x3f]);
			sb.append('=');
		}
		return sb.toString();
	}
}
