/*
 * Data holder for one SKU combination of a goods item, with stock and both prices kept as strings.
 * num_iid has a setter but no getter, so it can be filled but not read back through this class.
 */
package cn.com.gy.guanyib2c.model.seach;

import java.io.Serializable;

/**
 * 商品规格详情（sku）
 */
public class GoodsStandardDetail implements Serializable {
	private static final long serialVersionUID = -5180318064527744093L;

	private String sku_id;// 规格ID（货品ID）
	private String num_iid;// 商品ID
	/**
	 * The combined property string is not split here; matching it against the chosen spec values
	 * is up to callers.
	 */
	private String properties_name;// 规格属性，如"颜色:红色;尺码:XL"
	private String quantity;// 库存
	private String price;// 销售价格
	private String mprice;// 市场价格

	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}

	public String getProperties_name() {
		return properties_name;
	}

	public void setProperties_name(String properties_name) {
		this.properties_name = properties_name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMprice() {
		return mprice;
	}

	public void setMprice(String mprice) {
		this.mprice = mprice;
	}
}
