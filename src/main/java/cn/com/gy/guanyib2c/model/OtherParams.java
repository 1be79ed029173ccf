/*
 * A single carrier for loosely related values from several API replies, each kept as a raw string
 * with plain getters and setters. Nothing is parsed or checked here. Callers compare flags such as
 * status, coupon_status or point_status as text, and convert numbers such as points, amount and
 * consumed_rate themselves.
 */
package cn.com.gy.guanyib2c.model;

import java.io.Serializable;

/**
 * 其它接口返回的零散参数（状态、积分、余额、消息数等）
 */
public class OtherParams implements Serializable {
	private static final long serialVersionUID = 4183655061944581120L;

	/**
	 * The success value differs by call, so a check written for one call does not carry over to
	 * the other.
	 */
	private String status;// 操作状态（收藏："true"；领取优惠券："1"）
	private String message;// 提示信息
	private String num;// 会员消息数
	private String points;// 积分（可抵扣的积分）
	private String amount;// 余额
	private String orderStatus;// 订单支付状态：success、fail
	/**
	 * Both entry flags are compared as "0" or "1" text, and a value never set stays null.
	 */
	private String coupon_status;// 是否显示优惠券入口 0：不显示、1：显示
	private String point_status;// 是否显示积分入口 0：不显示、1：显示
	private String consumed_rate;// 积分抵扣比例
	/**
	 * Kept as one string; splitting on commas is left to the caller.
	 */
	private String invoice_content;// 发票内容（逗号分隔）

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getCoupon_status() {
		return coupon_status;
	}

	public void setCoupon_status(String coupon_status) {
		this.coupon_status = coupon_status;
	}

	public String getPoint_status() {
		return point_status;
	}

	public void setPoint_status(String point_status) {
		this.point_status = point_status;
	}

	public String getConsumed_rate() {
		return consumed_rate;
	}

	public void setConsumed_rate(String consumed_rate) {
		this.consumed_rate = consumed_rate;
	}

	public String getInvoice_content() {
		return invoice_content;
	}

	public void setInvoice_content(String invoice_content) {
		this.invoice_content = invoice_content;
	}
}
