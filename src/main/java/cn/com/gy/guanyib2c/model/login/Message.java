/*
 * Holds one message's id, title, content, sender name, read flag and creation time as strings,
 * plus a slide-menu view reference. The accessors store and return each value unchanged, with no
 * parsing or checks.
 */
package cn.com.gy.guanyib2c.model.login;

import cn.com.gy.guanyib2c.util.slidedelete.SlideViewTwo;

import java.io.Serializable;

/**
 * 消息
 * 
 */
public class Message implements Serializable {
	private static final long serialVersionUID = 297617982646392265L;
	private String sl_id;
	private String sl_title;
	private String sl_content;
	private String from_name;//显示发送人名称
	/**
	 * The read flag is stored as text, so a read check compares strings such as "1" rather than
	 * numbers. Null means the flag was never set.
	 */
	private String rsl_is_look;//0未读1已读
	private String sl_create_time;

	/** 侧滑菜单View */
	public SlideViewTwo slideView;
	/**
	 * Returns the same reference that the public field holds, so direct access and the accessors
	 * always agree. The field is not transient, so it takes part in Java serialization along with
	 * the rest of the message.
	 */
	public SlideViewTwo getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideViewTwo slideView) {
		this.slideView = slideView;
	}

	public String getSl_id() {
		return sl_id;
	}

	public void setSl_id(String sl_id) {
		this.sl_id = sl_id;
	}

	public String getSl_title() {
		return sl_title;
	}

	public void setSl_title(String sl_title) {
		this.sl_title = sl_title;
	}

	public String getSl_content() {
		return sl_content;
	}

	public void setSl_content(String sl_content) {
		this.sl_content = sl_content;
	}

	public String getFrom_name() {
		return from_name;
	}

	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}

	public String getRsl_is_look() {
		return rsl_is_look;
	}

	public void setRsl_is_look(String rsl_is_look) {
		this.rsl_is_look = rsl_is_look;
	}

	public String getSl_create_time() {
		return sl_create_time;
	}

	public void setSl_create_time(String sl_create_time) {
		this.sl_create_time = sl_create_time;
	}
	
}
