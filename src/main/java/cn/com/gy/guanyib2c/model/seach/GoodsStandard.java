/*
 * Holds one specification dimension of a goods item: the raw value list from the API, a processed
 * value array and the value the user picked. The class only stores these three. Setting sku_value
 * does not fill valueArr, which must be set separately.
 */
package cn.com.gy.guanyib2c.model.seach;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格（如：颜色、尺码）
 */
public class GoodsStandard implements Serializable {
	private static final long serialVersionUID = 3418204775602418869L;

	private String sku_name;// 规格名称
	private List<String> sku_value;// 规格值（接口原始数据，可能带"|http..."图片地址）
	private String[] valueArr;// 处理后的规格值
	/**
	 * Stays null until a choice is set.
	 */
	private String selectedValue;// 当前选中的规格值

	public String getSku_name() {
		return sku_name;
	}

	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}

	public List<String> getSku_value() {
		return sku_value;
	}

	public void setSku_value(List<String> sku_value) {
		this.sku_value = sku_value;
	}

	public String[] getValueArr() {
		return valueArr;
	}

	public void setValueArr(String[] valueArr) {
		this.valueArr = valueArr;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}
}
