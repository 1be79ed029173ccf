/*
 * Holds one group-buy or presale listing as string fields that the accessors copy in and out with
 * no parsing or checks. Times, prices, counts and status codes all stay as text, so any comparison
 * or arithmetic happens in the caller after parsing. havePicture is the only field with a set
 * default and starts true; every string field starts null.
 */
package cn.com.gy.guanyib2c.model.seach;

import java.io.Serializable;

/**
 * 团购列表信息
 * 
 */
public class GroupPurchase implements Serializable {
	private static final long serialVersionUID = 8432034343535277108L;
	
	private String gp_id;
	private String gp_title;//:活动标题
	private String g_id;//:商品id
	private String gp_picture;//:图片图片地址	
	private String gp_start_time;//:开始时间
	private String gp_end_time;//:结束时间
	private String gp_deposit_price;//:举例了为授权信息
	private String gp_per_number;
	/**
	 * Comparing these two values with the current time means parsing both to numbers first, and
	 * either may be null.
	 */
	private String gp_overdue_start_time;//:预售尾款开始时间戳
	private String gp_overdue_end_time;//:预售尾款结束时间戳
	private String gp_send_point;//:预售发货地
	private String gp_number;//:最小起订
	/**
	 * A caller checking a purchase against this limit must treat "0" as the no-limit case before
	 * comparing quantities; otherwise every purchase would appear to exceed it.
	 */
	private String gp_pre_number;//:每人限购(0不限购)
	private String gp_mobile_desc;//:APP描述
	private String gp_desc;//:商品描述
	private String gp_goodshow_status;//:商品上下架状态：0 下架 1 上架
	/**
	 * This count is kept apart from gp_number, and nothing here compares the two. Any check of
	 * whether the count has reached the minimum is left to the caller.
	 */
	private String gp_now_number;//:当前成团人数
	private String is_active;//:审核状态：0 ：待审核 1：审核通过 2：已取消
	private String gp_order;//:排序
	private String deleted;//:是否删除（伪删除：0：正常，1：已删除）
	/**
	 * The status codes in this group are strings, so checks must compare against the text codes,
	 * and a null value matches none of them.
	 */
	private String is_deposit;//:预售状态：0 本期团购 1 预售 2团购拼团
	private String gp_create_time;//:创建时间
	private String gp_update_time;//:更新时间
	private String gp_price;//:拼团原价
	private String gbb_id;//:商家id
	private String gc_id;//:类型
	private String gp_is_baoyou;//:是否包邮(0不包邮1包邮)
	private String gp_remark;//:备注
	private String gp_start_code;//:开始验证码
	private String cust_price;//:商品原价
	private String stat_time;//:注册时间（不传为当前时间）
	
	/**
	 * Starts true, so a listing counts as having a picture until setHavePicture(false) is called.
	 * The value is not derived from gp_picture.
	 */
	private boolean havePicture = true;
	
	public boolean isHavePicture() {
		return havePicture;
	}

	public void setHavePicture(boolean havePicture) {
		this.havePicture = havePicture;
	}

	public String getGp_id() {
		return gp_id;
	}

	public void setGp_id(String gp_id) {
		this.gp_id = gp_id;
	}

	public String getGp_title() {
		return gp_title;
	}

	public void setGp_title(String gp_title) {
		this.gp_title = gp_title;
	}

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public String getGp_picture() {
		return gp_picture;
	}

	public void setGp_picture(String gp_picture) {
		this.gp_picture = gp_picture;
	}

	public String getGp_start_time() {
		return gp_start_time;
	}

	public void setGp_start_time(String gp_start_time) {
		this.gp_start_time = gp_start_time;
	}

	public String getGp_end_time() {
		return gp_end_time;
	}

	public void setGp_end_time(String gp_end_time) {
		this.gp_end_time = gp_end_time;
	}

	public String getGp_deposit_price() {
		return gp_deposit_price;
	}

	public void setGp_deposit_price(String gp_deposit_price) {
		this.gp_deposit_price = gp_deposit_price;
	}

	public String getGp_per_number() {
		return gp_per_number;
	}

	public void setGp_per_number(String gp_per_number) {
		this.gp_per_number = gp_per_number;
	}

	public String getGp_overdue_start_time() {
		return gp_overdue_start_time;
	}

	public void setGp_overdue_start_time(String gp_overdue_start_time) {
		this.gp_overdue_start_time = gp_overdue_start_time;
	}

	public String getGp_overdue_end_time() {
		return gp_overdue_end_time;
	}

	public void setGp_overdue_end_time(String gp_overdue_end_time) {
		this.gp_overdue_end_time = gp_overdue_end_time;
	}

	public String getGp_send_point() {
		return gp_send_point;
	}

	public void setGp_send_point(String gp_send_point) {
		this.gp_send_point = gp_send_point;
	}

	public String getGp_number() {
		return gp_number;
	}

	public void setGp_number(String gp_number) {
		this.gp_number = gp_number;
	}

	public String getGp_pre_number() {
		return gp_pre_number;
	}

	public void setGp_pre_number(String gp_pre_number) {
		this.gp_pre_number = gp_pre_number;
	}

	public String getGp_mobile_desc() {
		return gp_mobile_desc;
	}

	public void setGp_mobile_desc(String gp_mobile_desc) {
		this.gp_mobile_desc = gp_mobile_desc;
	}

	public String getGp_desc() {
		return gp_desc;
	}

	public void setGp_desc(String gp_desc) {
		this.gp_desc = gp_desc;
	}

	public String getGp_goodshow_status() {
		return gp_goodshow_status;
	}

	public void setGp_goodshow_status(String gp_goodshow_status) {
		this.gp_goodshow_status = gp_goodshow_status;
	}

	public String getGp_now_number() {
		return gp_now_number;
	}

	public void setGp_now_number(String gp_now_number) {
		this.gp_now_number = gp_now_number;
	}

	public String getIs_active() {
		return is_active;
	}

	public void setIs_active(String is_active) {
		this.is_active = is_active;
	}

	public String getGp_order() {
		return gp_order;
	}

	public void setGp_order(String gp_order) {
		this.gp_order = gp_order;
	}

	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getIs_deposit() {
		return is_deposit;
	}

	public void setIs_deposit(String is_deposit) {
		this.is_deposit = is_deposit;
	}

	public String getGp_create_time() {
		return gp_create_time;
	}

	public void setGp_create_time(String gp_create_time) {
		this.gp_create_time = gp_create_time;
	}

	public String getGp_update_time() {
		return gp_update_time;
	}

	public void setGp_update_time(String gp_update_time) {
		this.gp_update_time = gp_update_time;
	}

	public String getGp_price() {
		return gp_price;
	}

	public void setGp_price(String gp_price) {
		this.gp_price = gp_price;
	}

	public String getGbb_id() {
		return gbb_id;
	}

	public void setGbb_id(String gbb_id) {
		this.gbb_id = gbb_id;
	}

	public String getGc_id() {
		return gc_id;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	/**
	 * This flag is text, so a free-shipping check compares it with "1" and treats null like any
	 * other non-matching value.
	 */
	public String getGp_is_baoyou() {
		return gp_is_baoyou;
	}

	public void setGp_is_baoyou(String gp_is_baoyou) {
		this.gp_is_baoyou = gp_is_baoyou;
	}

	public String getGp_remark() {
		return gp_remark;
	}

	public void setGp_remark(String gp_remark) {
		this.gp_remark = gp_remark;
	}

	public String getGp_start_code() {
		return gp_start_code;
	}

	public void setGp_start_code(String gp_start_code) {
		this.gp_start_code = gp_start_code;
	}

	/**
	 * cust_price and gp_price are separate prices, and neither is computed from the other here.
	 */
	public String getCust_price() {
		return cust_price;
	}

	public void setCust_price(String cust_price) {
		this.cust_price = cust_price;
	}

	public String getStat_time() {
		return stat_time;
	}

	/**
	 * Stores the value as given: a null stays null, and no current time is filled in on this side.
	 */
	public void setStat_time(String stat_time) {
		this.stat_time = stat_time;
	}
	
}
