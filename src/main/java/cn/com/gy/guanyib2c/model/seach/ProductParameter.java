/*
 * Pairs a parameter name with its value text, both kept as plain strings.
 */
package cn.com.gy.guanyib2c.model.seach;

import java.io.Serializable;

/**
 * 商品参数
 * 
*
 */
public class ProductParameter implements Serializable {
	private static final long serialVersionUID = 8083324240733653178L;
	
	private String gs_name;//': '重量',
	private String gsd_aliases;//': '1800g',

	public String getGs_name() {
		return gs_name;
	}

	public void setGs_name(String gs_name) {
		this.gs_name = gs_name;
	}

	/**
	 * Returns the value text exactly as it was set, for example a weight together with its unit.
	 */
	public String getGsd_aliases() {
		return gsd_aliases;
	}

	public void setGsd_aliases(String gsd_aliases) {
		this.gsd_aliases = gsd_aliases;
	}
	
	
}
