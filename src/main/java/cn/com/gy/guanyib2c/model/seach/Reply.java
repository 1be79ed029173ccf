/*
 * Holds a single reply as four string fields with plain getters and setters. It is the typed form
 * that replyData holds in GoodsComment and in Recomment.
 */
package cn.com.gy.guanyib2c.model.seach;

import java.io.Serializable;

/**
 * 回复
 * 
 */
public class Reply implements Serializable {
	private static final long serialVersionUID = 701626318930263356L;
	private String gcom_id;
	private String gcom_content;
	private String gcom_create_time;
	private String gcom_contacts;
	public String getGcom_id() {
		return gcom_id;
	}
	public void setGcom_id(String gcom_id) {
		this.gcom_id = gcom_id;
	}
	public String getGcom_content() {
		return gcom_content;
	}
	public void setGcom_content(String gcom_content) {
		this.gcom_content = gcom_content;
	}
	/**
	 * The creation time is kept as given, with no parsing, so its format is set by the caller.
	 */
	public String getGcom_create_time() {
		return gcom_create_time;
	}
	public void setGcom_create_time(String gcom_create_time) {
		this.gcom_create_time = gcom_create_time;
	}
	public String getGcom_contacts() {
		return gcom_contacts;
	}
	public void setGcom_contacts(String gcom_contacts) {
		this.gcom_contacts = gcom_contacts;
	}
	
}
