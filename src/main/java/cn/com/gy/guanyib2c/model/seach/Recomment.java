/*
 * Holds one follow-up review or reply entry whose nested reply exists in two separate shapes: an
 * untyped map in reply and a typed Reply in replyData. Setting one leaves the other unchanged, so
 * code that reads replyData needs something to have filled it first.
 */
package cn.com.gy.guanyib2c.model.seach;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 追评 和 回复
 * 
 *
 */
public class Recomment implements Serializable {
	private static final long serialVersionUID = -5355354239226110217L;
	private String gcom_id;
	private String gcom_order_id;
	private String gcom_content;
	private String gcom_create_time;
	private String gcom_contacts;
	/**
	 * Pictures arrive as a single string, and this class does not split it into separate entries.
	 */
	private String gcom_pics;
	
	private Reply replyData;
	/**
	 * This field is package-private, so classes in the same package can assign it without
	 * setReply. The map keeps its keys in insertion order.
	 */
	LinkedHashMap<String,Object> reply;
	
	public LinkedHashMap<String, Object> getReply() {
		return reply;
	}
	public void setReply(LinkedHashMap<String, Object> reply) {
		this.reply = reply;
	}
	public Reply getReplyData() {
		return replyData;
	}
	public void setReplyData(Reply replyData) {
		this.replyData = replyData;
	}
	public String getGcom_id() {
		return gcom_id;
	}
	public void setGcom_id(String gcom_id) {
		this.gcom_id = gcom_id;
	}
	public String getGcom_order_id() {
		return gcom_order_id;
	}
	public void setGcom_order_id(String gcom_order_id) {
		this.gcom_order_id = gcom_order_id;
	}
	public String getGcom_content() {
		return gcom_content;
	}
	public void setGcom_content(String gcom_content) {
		this.gcom_content = gcom_content;
	}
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
	public String getGcom_pics() {
		return gcom_pics;
	}
	public void setGcom_pics(String gcom_pics) {
		this.gcom_pics = gcom_pics;
	}

}
