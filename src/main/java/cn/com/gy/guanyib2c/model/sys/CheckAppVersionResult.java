/*
 * Serializable bean for a version-check reply. It holds a result code, a message, the raw data map
 * as it came from the interface, and a typed list of CheckAppVersion entries. The bean does
 * nothing to fill listAppInfo from data; populating both is left to whoever parses the reply.
 */
package cn.com.gy.guanyib2c.model.sys;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 检测app版本的结果
 */
public class CheckAppVersionResult implements Serializable {
	private static final long serialVersionUID = 2254093185519006547L;

	private String code;// 结果码：SUCCEED、APP_NOT_EXIST...
	private String message;// 提示信息
	private LinkedHashMap<String, Object> data;// 版本信息（接口原始数据）
	private List<CheckAppVersion> listAppInfo;// 版本信息

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public LinkedHashMap<String, Object> getData() {
		return data;
	}

	public void setData(LinkedHashMap<String, Object> data) {
		this.data = data;
	}

	public List<CheckAppVersion> getListAppInfo() {
		return listAppInfo;
	}

	public void setListAppInfo(List<CheckAppVersion> listAppInfo) {
		this.listAppInfo = listAppInfo;
	}
}
