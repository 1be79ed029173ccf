/*
 * Holds one product's catalog and order-line data, all as text except the selection flag and the
 * two lists. Four setters named for external fields write into a different field: setNum_iid fills
 * g_id, setTitle fills g_name, setPic_url fills g_picture and setApp fills mobile_show. Data that
 * arrives under either name therefore lands in the same place. When both setters for one field are
 * called, the later call wins.
 */
package cn.com.gy.guanyib2c.model.seach;

import java.io.Serializable;
import java.util.List;

/**
 * 商品的信息
 * 
 * 
 */
public class GoodsInfo implements Serializable {
	private static final long serialVersionUID = -1085755105068526601L;

	private String g_id;//'商铺商品ID',
	private String g_picture;//商品主图地址',
	private String g_name;//商品主标题',
	private String g_salenum;//商品已卖出商品',
	
	private String num_iid;//商品ID',
	private String title;
	private String desc;
	private String item_weight;
	private String pic_url;
	private String num;
	private String price;
	private String outer_id;
	private String list_time;
	private String delist_time;
	private String created;
	private String modified;
	private String approve_status;
	private String app_desc;//' => 'app装修描述',
	private String app;//' => 'app商品描述',
	private String itemextraunsaleprop;
	private String mprice;//'商品原始价格',
	private String is_have_comment;//'是否已经评价',
	private List<GoodsStandardDetail> listSkus;
	/** 是否被选中这个商品价格才计算 */
	private boolean selected;
	private String skuid;//'规格ID',
	private String pdt_id;//'货品id'
	private String oi_price;//'商品价格',
	private String oi_g_name;//'商品名称'
	private String oi_nums; // 购买数量
	private String mobile_show;//商品详情数据',
	private List<String> detailPictures;

	private String pdt_market_price;//'货品市场参考价格'
	private String pdt_sale_price;//库存货品实际销售价格
	private String oi_ship_status;//订单运送状态

	/**
	 * Writes g_id rather than num_iid, so getG_id returns this value while the num_iid field is
	 * left as it was. A later setG_id overwrites it, and the reverse is also true.
	 */
	public void setNum_iid(String num_iid) {
		this.g_id = num_iid;
	}

	/**
	 * Stores into g_name, the same field that setG_name writes. For example, setTitle("A")
	 * followed by setG_name("B") leaves getG_name returning "B".
	 */
	public void setTitle(String title) {
		this.g_name = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setItem_weight(String item_weight) {
		this.item_weight = item_weight;
	}

	/**
	 * Stores into g_picture, the field shared with setG_picture; the pic_url field is not changed
	 * here.
	 */
	public void setPic_url(String pic_url) {
		this.g_picture = pic_url;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOuter_id(String outer_id) {
		this.outer_id = outer_id;
	}

	public void setList_time(String list_time) {
		this.list_time = list_time;
	}

	public void setDelist_time(String delist_time) {
		this.delist_time = delist_time;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public void setApprove_status(String approve_status) {
		this.approve_status = approve_status;
	}

	public void setApp_desc(String app_desc) {
		this.app_desc = app_desc;
	}

	/**
	 * Stores into mobile_show, the field shared with setMobile_show; the app field is not changed
	 * here.
	 */
	public void setApp(String app) {
		this.mobile_show = app;
	}

	public void setItemextraunsaleprop(String itemextraunsaleprop) {
		this.itemextraunsaleprop = itemextraunsaleprop;
	}

	public void setMprice(String mprice) {
		this.mprice = mprice;
	}

	/**
	 * Reads the num_iid field, which setNum_iid does not write. The id passed to that setter is
	 * read back through getG_id.
	 */
	public String getNum_iid() {
		return num_iid;
	}

	/**
	 * Reads title, not g_name, so it does not return what setTitle stored; getG_name returns that
	 * value.
	 */
	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getItem_weight() {
		return item_weight;
	}

	/**
	 * Reads pic_url, while setPic_url stores into g_picture; getG_picture returns that value.
	 */
	public String getPic_url() {
		return pic_url;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getOuter_id() {
		return outer_id;
	}

	public String getList_time() {
		return list_time;
	}

	public String getDelist_time() {
		return delist_time;
	}

	public String getCreated() {
		return created;
	}

	public String getModified() {
		return modified;
	}

	public String getApprove_status() {
		return approve_status;
	}

	public String getApp_desc() {
		return app_desc;
	}

	/**
	 * Reads app, while setApp stores into mobile_show; getMobile_show returns that value.
	 */
	public String getApp() {
		return app;
	}

	public String getItemextraunsaleprop() {
		return itemextraunsaleprop;
	}

	public String getMprice() {
		return mprice;
	}
	
	/**
	 * Returns the stored list itself, so a caller's edits change this product's SKUs. The result
	 * is null until setListSkus is called.
	 */
	public List<GoodsStandardDetail> getListSkus() {
		return listSkus;
	}

	public String getSkuid() {
		return skuid;
	}

	public void setSkuid(String skuid) {
		this.skuid = skuid;
	}

	public void setListSkus(List<GoodsStandardDetail> listSkus) {
		this.listSkus = listSkus;
	}

	public String getIs_have_comment() {
		return is_have_comment;
	}

	public void setIs_have_comment(String is_have_comment) {
		this.is_have_comment = is_have_comment;
	}

	public String getOi_ship_status() {
		return oi_ship_status;
	}

	public void setOi_ship_status(String oi_ship_status) {
		this.oi_ship_status = oi_ship_status;
	}

	/**
	 * Defaults to false, so a new item counts as unselected until setSelected(true) is called.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getPdt_id() {
		return pdt_id;
	}

	public void setPdt_id(String pdt_id) {
		this.pdt_id = pdt_id;
	}

	public String getOi_price() {
		return oi_price;
	}

	public void setOi_price(String oi_price) {
		this.oi_price = oi_price;
	}

	public String getOi_g_name() {
		return oi_g_name;
	}

	public void setOi_g_name(String oi_g_name) {
		this.oi_g_name = oi_g_name;
	}

	public String getMobile_show() {
		return mobile_show;
	}

	public void setMobile_show(String mobile_show) {
		this.mobile_show = mobile_show;
	}

	public String getPdt_market_price() {
		return pdt_market_price;
	}

	public void setPdt_market_price(String pdt_market_price) {
		this.pdt_market_price = pdt_market_price;
	}

	public String getPdt_sale_price() {
		return pdt_sale_price;
	}

	public void setPdt_sale_price(String pdt_sale_price) {
		this.pdt_sale_price = pdt_sale_price;
	}

	/**
	 * The quantity is text, so a total that multiplies it by oi_price must parse both and deal
	 * with null or non-numeric values.
	 */
	public String getOi_nums() {
		return oi_nums;
	}

	public void setOi_nums(String oi_nums) {
		this.oi_nums = oi_nums;
	}

	public List<String> getDetailPictures() {
		return detailPictures;
	}

	public void setDetailPictures(List<String> detailPictures) {
		this.detailPictures = detailPictures;
	}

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

	public String getG_picture() {
		return g_picture;
	}

	public void setG_picture(String g_picture) {
		this.g_picture = g_picture;
	}

	public String getG_salenum() {
		return g_salenum;
	}

	public void setG_salenum(String g_salenum) {
		this.g_salenum = g_salenum;
	}
	
}
