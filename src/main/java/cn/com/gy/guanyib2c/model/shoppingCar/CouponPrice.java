/*
 * Holds the price breakdown for an order. It covers the base total, the goods and order discounts,
 * the promotion amount, freight, the coupon amount, frozen points, money paid by points, gift card
 * and red packet, plus two goods totals. Every value is a String set and read as-is; the bean does
 * not compute a payable amount from the parts.
 */
package cn.com.gy.guanyib2c.model.shoppingCar;

import java.io.Serializable;

/**
 * 下单获取订单包含的商品优惠价格，及优惠券
 */
public class CouponPrice implements Serializable{
	
	/**
	 * Stream version for Java serialization; changing it prevents reading instances serialized
	 * under the old value.
	 */
	private static final long serialVersionUID = -3211569962403222283L;
	/**
	 * 商品折扣
	 */
	private String o_goods_discount;
	/**
	 * 商品总价（不含商品打折、订单打折、优惠促销、优惠券、积分）
	 */
	private String o_all_price;
	/**
	 * 商品优惠折扣
	 */
	private String o_promotion_price;
	/**
	 * 运费
	 */
	private String o_cost_freight;
	/**
	 * 优惠券优惠价格
	 */
	private String o_coupon_menoy;
	/**
	 * 冻结的积分
	 */
	private String o_freeze_point;
	/**
	 * 订单折扣
	 */
	private String o_discount;
	/**
	 * 积分兑换消费金额
	 */
	private String o_point_money;
	/**
	 * 礼品卡消费金额
	 */
	private String o_cards_money;
	/**
	 * 红包消费金额
	 */
	private String o_bonus_money;
	/**
	 * Kept separate from o_all_price and o_goods_all_saleprice; none of the three is derived from
	 * another.
	 */
	private String o_goods_all_price;
	
	private String o_goods_all_saleprice;

	
	public String getO_goods_all_saleprice() {
        return o_goods_all_saleprice;
    }



    public void setO_goods_all_saleprice(String o_goods_all_saleprice) {
        this.o_goods_all_saleprice = o_goods_all_saleprice;
    }



    public String getO_goods_all_price() {
        return o_goods_all_price;
    }



    public void setO_goods_all_price(String o_goods_all_price) {
        this.o_goods_all_price = o_goods_all_price;
    }



    public String getO_all_price()
	{
		return o_all_price;
	}

	public void setO_all_price(String o_all_price)
	{
		this.o_all_price = o_all_price;
	}

	public String getO_discount()
	{
		return o_discount;
	}

	public void setO_discount(String o_discount)
	{
		this.o_discount = o_discount;
	}

	public String getO_goods_discount() {
		return o_goods_discount;
	}

	public void setO_goods_discount(String o_goods_discount) {
		this.o_goods_discount = o_goods_discount;
	}

	

	/**
	 * @return o_promotion_price
	 */
	public String getO_promotion_price() {
		return o_promotion_price;
	}

	/**
	 * @param o_promotion_price the o_promotion_price to set
	 */
	public void setO_promotion_price(String o_promotion_price) {
		this.o_promotion_price = o_promotion_price;
	}

	public String getO_cost_freight() {
		return o_cost_freight;
	}

	public void setO_cost_freight(String o_cost_freight) {
		this.o_cost_freight = o_cost_freight;
	}

	/**
	 * The accessor names mirror the field name letter for letter; renaming either side changes the
	 * property name seen by bean tools.
	 */
	public String getO_coupon_menoy() {
		return o_coupon_menoy;
	}

	public void setO_coupon_menoy(String o_coupon_menoy) {
		this.o_coupon_menoy = o_coupon_menoy;
	}

	/**
	 * Frozen points are a count rather than money, yet they are held as a String like the money
	 * fields, and the bean treats them all alike.
	 */
	public String getO_freeze_point() {
		return o_freeze_point;
	}

	public void setO_freeze_point(String o_freeze_point) {
		this.o_freeze_point = o_freeze_point;
	}

	
	public String getO_point_money() {
		return o_point_money;
	}

	public void setO_point_money(String o_point_money) {
		this.o_point_money = o_point_money;
	}

	public String getO_cards_money() {
		return o_cards_money;
	}

	public void setO_cards_money(String o_cards_money) {
		this.o_cards_money = o_cards_money;
	}

	public String getO_bonus_money() {
		return o_bonus_money;
	}

	public void setO_bonus_money(String o_bonus_money) {
		this.o_bonus_money = o_bonus_money;
	}

	
	
}
