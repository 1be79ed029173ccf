/*
 * Carries the price totals for a settlement as a serializable bean. Amounts, points, counts and
 * weight are all Strings passed through getters and setters unchanged, with no arithmetic or
 * checks tying them together.
 */
package cn.com.gy.guanyib2c.model.shoppingCar;

import java.io.Serializable;

/**
 * 结算价格实例
 */
public class AryPriceData implements Serializable {

	/**
	 * Stream version for Java serialization; altering it breaks reading instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 4863191938682791158L;

	/**
	 * 	商品总金额
	 */
	private String total_price;
	/**
	 * 总积分
	 */
	private String consume_point;
	/**
	 * 总数量
	 */
	private String all_nums;
	/**
	 * 总重量
	 */
	private String all_weight;
	/**
	 * 消费积分
	 */
	private String reward_point;
	/**
	 * 节省的金额
	 */
	private String pre_price;
	/**
	 * 是否默认使用积分
	 */
	private String is_use_point;
	/**
	 * 未优惠前总金额
	 */
	private String all_price;
	/**
	 * 总商品金额
	 */
	private String all_pdt_price;

	public String getAll_nums() {
		return all_nums;
	}

	public void setAll_nums(String all_nums) {
		this.all_nums = all_nums;
	}

	public String getAll_pdt_price() {
		return all_pdt_price;
	}

	public void setAll_pdt_price(String all_pdt_price) {
		this.all_pdt_price = all_pdt_price;
	}

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	public String getAll_weight() {
		return all_weight;
	}

	public void setAll_weight(String all_weight) {
		this.all_weight = all_weight;
	}

	public String getConsume_point() {
		return consume_point;
	}

	public void setConsume_point(String consume_point) {
		this.consume_point = consume_point;
	}

	/**
	 * is_use_point is a String flag, not a boolean, so it must be compared as text. The bean
	 * assigns no default, leaving it null until set.
	 */
	public String getIs_use_point() {
		return is_use_point;
	}

	public void setIs_use_point(String is_use_point) {
		this.is_use_point = is_use_point;
	}

	/**
	 * pre_price is not computed from all_price and total_price here; it holds whatever value was
	 * set.
	 */
	public String getPre_price() {
		return pre_price;
	}

	public void setPre_price(String pre_price) {
		this.pre_price = pre_price;
	}

	public String getReward_point() {
		return reward_point;
	}

	public void setReward_point(String reward_point) {
		this.reward_point = reward_point;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	
}
