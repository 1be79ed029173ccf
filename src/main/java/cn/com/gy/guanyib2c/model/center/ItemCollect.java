/*
 * Plain data holder for one favourited goods entry, with getters and setters and no logic. Every
 * field, price and count included, is a string as received.
 */
package cn.com.gy.guanyib2c.model.center;

import java.io.Serializable;

/**
 * 收藏的商品
 */
public class ItemCollect implements Serializable {
	private static final long serialVersionUID = -6204873598846471737L;

	private String g_id;// 商品ID
	private String g_name;// 商品名称
	private String g_sn;// 商品编码
	/**
	 * The price is text, so any formatting or arithmetic needs parsing by the caller.
	 */
	private String g_price;// 商品价格
	private String g_picture;// 商品主图地址
	private String nums;// 收藏人气

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public String getG_name() {
		return g_name;
	}

	public void setG_name(String g_name) {
		this.g_name = g_name;
	}

	public String getG_sn() {
		return g_sn;
	}

	public void setG_sn(String g_sn) {
		this.g_sn = g_sn;
	}

	public String getG_price() {
		return g_price;
	}

	public void setG_price(String g_price) {
		this.g_price = g_price;
	}

	public String getG_picture() {
		return g_picture;
	}

	public void setG_picture(String g_picture) {
		this.g_picture = g_picture;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}
}
