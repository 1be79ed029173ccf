/*
 * Carries one product review with its reply data; every value is a string except the nested parts.
 * The follow-up reviews and the reply each exist in two shapes, kept in separate fields: a raw map
 * form (recomment, reply) and a typed form (listRecomment, replyData). The setters only store what
 * they are given, so filling the map form leaves the typed form null until other code builds it.
 */
package cn.com.gy.guanyib2c.model.seach;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商品评价
 * 
 *
 */
public class GoodsComment implements Serializable {
	private static final long serialVersionUID = -73955079349236974L;
	private String gcom_id;
	
	private String m_id;
	private String g_id;
	private String o_id;
	private String gcom_title;
	private String gcom_content;
	private String gcom_mbname;
	private String gcom_email;
	private String gcom_phone;
	private String gcom_qq;
	private String gcom_ip_address;
	/**
	 * The star score is a string, so callers that rank or average reviews must parse it and handle
	 * null or non-numeric text.
	 */
	private String gcom_star_score;
	private String gcom_verify;
	private String gcom_status;
	private String gcom_parentid;
	private String gcom_contacts;
	private String gcom_create_time;
	private String gcom_update_time;
	/**
	 * These reply fields sit flat on the review beside the reply map and replyData, and nothing
	 * here keeps the three in step.
	 */
	private String replyer_name;
	private String replyer_role;
	private String reply_content;
	private String reply_status;
	private String reply_date;
	/**
	 * Each map keeps its keys in insertion order, as LinkedHashMap does. Its values are untyped
	 * Objects, so readers must cast each one.
	 */
	private List<LinkedHashMap<String,Object>> recomment;  /** 接收json */
	private Reply replyData;
	private List<Recomment> listRecomment;
	/**
	 * Unlike the other fields, this one is package-private, so classes in the same package can
	 * assign it directly without calling setReply.
	 */
	LinkedHashMap<String,Object> reply;
	
	public LinkedHashMap<String, Object> getReply() {
		return reply;
	}
	public void setReply(LinkedHashMap<String, Object> reply) {
		this.reply = reply;
	}
	/**
	 * Returns only what setReplyData stored; the value is not derived from the reply map.
	 */
	public Reply getReplyData() {
		return replyData;
	}
	public void setReplyData(Reply replyData) {
		this.replyData = replyData;
	}
	/**
	 * Returns the stored list itself rather than a copy, so a caller's changes show up in this
	 * review.
	 */
	public List<LinkedHashMap<String, Object>> getRecomment() {
		return recomment;
	}
	public void setRecomment(List<LinkedHashMap<String, Object>> recomment) {
		this.recomment = recomment;
	}
	/**
	 * This list is set independently of getRecomment, so a null or empty result here says nothing
	 * about whether the raw list holds entries.
	 */
	public List<Recomment> getListRecomment() {
		return listRecomment;
	}
	public void setListRecomment(List<Recomment> listRecomment) {
		this.listRecomment = listRecomment;
	}
	public String getGcom_id() {
		return gcom_id;
	}
	public void setGcom_id(String gcom_id) {
		this.gcom_id = gcom_id;
	}
	public String getM_id() {
		return m_id;
	}
	public void setM_id(String m_id) {
		this.m_id = m_id;
	}
	public String getG_id() {
		return g_id;
	}
	public void setG_id(String g_id) {
		this.g_id = g_id;
	}
	public String getO_id() {
		return o_id;
	}
	public void setO_id(String o_id) {
		this.o_id = o_id;
	}
	public String getGcom_title() {
		return gcom_title;
	}
	public void setGcom_title(String gcom_title) {
		this.gcom_title = gcom_title;
	}
	public String getGcom_content() {
		return gcom_content;
	}
	public void setGcom_content(String gcom_content) {
		this.gcom_content = gcom_content;
	}
	public String getGcom_mbname() {
		return gcom_mbname;
	}
	public void setGcom_mbname(String gcom_mbname) {
		this.gcom_mbname = gcom_mbname;
	}
	public String getGcom_email() {
		return gcom_email;
	}
	public void setGcom_email(String gcom_email) {
		this.gcom_email = gcom_email;
	}
	public String getGcom_phone() {
		return gcom_phone;
	}
	public void setGcom_phone(String gcom_phone) {
		this.gcom_phone = gcom_phone;
	}
	public String getGcom_qq() {
		return gcom_qq;
	}
	public void setGcom_qq(String gcom_qq) {
		this.gcom_qq = gcom_qq;
	}
	public String getGcom_ip_address() {
		return gcom_ip_address;
	}
	public void setGcom_ip_address(String gcom_ip_address) {
		this.gcom_ip_address = gcom_ip_address;
	}
	public String getGcom_star_score() {
		return gcom_star_score;
	}
	public void setGcom_star_score(String gcom_star_score) {
		this.gcom_star_score = gcom_star_score;
	}
	public String getGcom_verify() {
		return gcom_verify;
	}
	public void setGcom_verify(String gcom_verify) {
		this.gcom_verify = gcom_verify;
	}
	public String getGcom_status() {
		return gcom_status;
	}
	public void setGcom_status(String gcom_status) {
		this.gcom_status = gcom_status;
	}
	public String getGcom_parentid() {
		return gcom_parentid;
	}
	public void setGcom_parentid(String gcom_parentid) {
		this.gcom_parentid = gcom_parentid;
	}
	public String getGcom_contacts() {
		return gcom_contacts;
	}
	public void setGcom_contacts(String gcom_contacts) {
		this.gcom_contacts = gcom_contacts;
	}
	public String getGcom_create_time() {
		return gcom_create_time;
	}
	public void setGcom_create_time(String gcom_create_time) {
		this.gcom_create_time = gcom_create_time;
	}
	public String getGcom_update_time() {
		return gcom_update_time;
	}
	public void setGcom_update_time(String gcom_update_time) {
		this.gcom_update_time = gcom_update_time;
	}
	public String getReplyer_name() {
		return replyer_name;
	}
	public void setReplyer_name(String replyer_name) {
		this.replyer_name = replyer_name;
	}
	public String getReplyer_role() {
		return replyer_role;
	}
	public void setReplyer_role(String replyer_role) {
		this.replyer_role = replyer_role;
	}
	public String getReply_content() {
		return reply_content;
	}
	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}
	public String getReply_status() {
		return reply_status;
	}
	public void setReply_status(String reply_status) {
		this.reply_status = reply_status;
	}
	public String getReply_date() {
		return reply_date;
	}
	/**
	 * Dates here are plain strings that are neither parsed nor checked, so their format is
	 * whatever the caller supplied.
	 */
	public void setReply_date(String reply_date) {
		this.reply_date = reply_date;
	}
	
	
}
