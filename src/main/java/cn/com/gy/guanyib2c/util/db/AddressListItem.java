package cn.com.gy.guanyib2c.util.db;

/**
 * 地区列表项（省、市、区），数据来自city_region表
 */
public class AddressListItem {
	/**
	 * Both values are stored as given, null included. The id is kept as text and never parsed.
	 */
	private String cr_id;// 地区ID
	private String cr_name;// 地区名称

	public String getCr_id() {
		return cr_id;
	}

	public void setCr_id(String cr_id) {
		this.cr_id = cr_id;
	}

	public String getCr_name() {
		return cr_name;
	}

	public void setCr_name(String cr_name) {
		this.cr_name = cr_name;
	}
}
