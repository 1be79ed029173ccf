/*
 * Describes one delivery option by pairing a shipping method with its logistics company. The lt_
 * fields cover id, name, config, protection fee and rate, minimum price, status and times. The lc_
 * fields cover name, description, cash-on-delivery flag, order number, website, short name and
 * times. It also holds cr_id, an ERP delivery id and a freight price. All values are Strings
 * passed through unchanged, and the bean applies no rules, such as a minimum freight or the
 * protection rate.
 */
package cn.com.gy.guanyib2c.model.shoppingCar;

import java.io.Serializable;

/**
 * 配送方式
 * 
 */
public class LogisticInfo implements Serializable
{
	/**
	 * Stream version for Java serialization; altering it breaks reading instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = -3150690967328169016L;
	private String cr_id;
	/**
	 * 运送方式编码
	 */
	private String lt_id;
	/**
	 * 物流com编码
	 */
	private String lc_id;
	/**
	 * 物流名称
	 */
	private String lt_name;
	/**
	 * 体验价格
	 */
	private String lt_config;
	/**
	 * 备注说明
	 */
	private String lt_detail;
	/**
	 * 保价费用
	 */
	private String lt_protect;
	/**
	 * 保价费率
	 */
	private String lt_protect_rate;
	/**
	 * 最低运费
	 */
	private String lt_minprice;
	/**
	 * 是否启用
	 */
	private String lt_status;
	/**
	 * 创建时间
	 */
	private String lt_create_time;
	/**
	 * 修改时间
	 */
	private String lt_update_time;
	/**
	 * com是否启用
	 */
	private String lc_is_enable;
	/**
	 * 物流公司名称
	 */
	private String lc_name;
	/**
	 * 描述
	 */
	private String lc_description;
	/**
	 * 是否货到付款
	 */
	private String lc_cash_on_delivery;
	/**
	 * 顺序号
	 */
	private String lc_ordernum;
	/**
	 * 公司网址
	 */
	private String lc_website;
	/**
	 * 物流公司简称
	 */
	private String lc_abbreviation_name;
	/**
	 * ERP提供的配送方式编号
	 */
	private String erp_delivery_guid;
	/**
	 * com创建时间
	 */
	private String lc_create_time;
	/**
	 * com修改时间
	 */
	private String lc_update_time;
	/**
	 * 运费
	 */
	private String logistic_price;

	public String getCr_id()
	{
		return cr_id;
	}

	public void setCr_id(String cr_id)
	{
		this.cr_id = cr_id;
	}

	public String getLt_id()
	{
		return lt_id;
	}

	public void setLt_id(String lt_id)
	{
		this.lt_id = lt_id;
	}

	public String getLc_id()
	{
		return lc_id;
	}

	public void setLc_id(String lc_id)
	{
		this.lc_id = lc_id;
	}

	public String getLt_name()
	{
		return lt_name;
	}

	public void setLt_name(String lt_name)
	{
		this.lt_name = lt_name;
	}

	public String getLt_config()
	{
		return lt_config;
	}

	public void setLt_config(String lt_config)
	{
		this.lt_config = lt_config;
	}

	public String getLt_detail()
	{
		return lt_detail;
	}

	public void setLt_detail(String lt_detail)
	{
		this.lt_detail = lt_detail;
	}

	public String getLt_protect()
	{
		return lt_protect;
	}

	public void setLt_protect(String lt_protect)
	{
		this.lt_protect = lt_protect;
	}

	/**
	 * The protection rate and the protection fee are independent fields; this bean never
	 * multiplies the rate by an amount to fill lt_protect.
	 */
	public String getLt_protect_rate()
	{
		return lt_protect_rate;
	}

	public void setLt_protect_rate(String lt_protect_rate)
	{
		this.lt_protect_rate = lt_protect_rate;
	}

	/**
	 * The minimum freight is only stored. With lt_minprice "10" and logistic_price "8",
	 * getLogistic_price still returns "8", because nothing here applies the floor.
	 */
	public String getLt_minprice()
	{
		return lt_minprice;
	}

	public void setLt_minprice(String lt_minprice)
	{
		this.lt_minprice = lt_minprice;
	}

	/**
	 * The status and flag fields (lt_status, lc_is_enable, lc_cash_on_delivery) are Strings whose
	 * allowed values are not checked here.
	 */
	public String getLt_status()
	{
		return lt_status;
	}

	public void setLt_status(String lt_status)
	{
		this.lt_status = lt_status;
	}

	public String getLt_create_time()
	{
		return lt_create_time;
	}

	public void setLt_create_time(String lt_create_time)
	{
		this.lt_create_time = lt_create_time;
	}

	public String getLt_update_time()
	{
		return lt_update_time;
	}

	public void setLt_update_time(String lt_update_time)
	{
		this.lt_update_time = lt_update_time;
	}

	public String getLc_is_enable()
	{
		return lc_is_enable;
	}

	public void setLc_is_enable(String lc_is_enable)
	{
		this.lc_is_enable = lc_is_enable;
	}

	public String getLc_name()
	{
		return lc_name;
	}

	public void setLc_name(String lc_name)
	{
		this.lc_name = lc_name;
	}

	public String getLc_description()
	{
		return lc_description;
	}

	public void setLc_description(String lc_description)
	{
		this.lc_description = lc_description;
	}

	public String getLc_cash_on_delivery()
	{
		return lc_cash_on_delivery;
	}

	public void setLc_cash_on_delivery(String lc_cash_on_delivery)
	{
		this.lc_cash_on_delivery = lc_cash_on_delivery;
	}

	/**
	 * lc_ordernum is a String, so sorting by it as text puts "10" before "9"; numeric order needs
	 * parsing.
	 */
	public String getLc_ordernum()
	{
		return lc_ordernum;
	}

	public void setLc_ordernum(String lc_ordernum)
	{
		this.lc_ordernum = lc_ordernum;
	}

	public String getLc_website()
	{
		return lc_website;
	}

	public void setLc_website(String lc_website)
	{
		this.lc_website = lc_website;
	}

	public String getLc_abbreviation_name()
	{
		return lc_abbreviation_name;
	}

	public void setLc_abbreviation_name(String lc_abbreviation_name)
	{
		this.lc_abbreviation_name = lc_abbreviation_name;
	}

	/**
	 * Holds the ERP-side delivery id exactly as given; no lookup happens here.
	 */
	public String getErp_delivery_guid()
	{
		return erp_delivery_guid;
	}

	public void setErp_delivery_guid(String erp_delivery_guid)
	{
		this.erp_delivery_guid = erp_delivery_guid;
	}

	public String getLc_create_time()
	{
		return lc_create_time;
	}

	public void setLc_create_time(String lc_create_time)
	{
		this.lc_create_time = lc_create_time;
	}

	public String getLc_update_time()
	{
		return lc_update_time;
	}

	public void setLc_update_time(String lc_update_time)
	{
		this.lc_update_time = lc_update_time;
	}

	/**
	 * logistic_price is set independently of all lt_ and lc_ fields and is never recalculated from
	 * them.
	 */
	public String getLogistic_price()
	{
		return logistic_price;
	}

	public void setLogistic_price(String logistic_price)
	{
		this.logistic_price = logistic_price;
	}
}
