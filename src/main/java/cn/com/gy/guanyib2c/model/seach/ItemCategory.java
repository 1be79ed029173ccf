/*
 * Holds a top-level category with its children in two forms. sub keeps the untyped maps as
 * received, and listCategoryDetail holds typed ItemCategoryDetail objects. The two lists are
 * separate fields, so changing one never updates the other.
 */
package cn.com.gy.guanyib2c.model.seach;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商品分类（一级）
 */
public class ItemCategory implements Serializable {
	private static final long serialVersionUID = -2530935960811693612L;

	private String cid;// 分类ID
	private String cname;// 分类名称
	private List<LinkedHashMap<String, Object>> sub;// 下级分类（接口原始数据）
	private List<ItemCategoryDetail> listCategoryDetail;// 下级分类

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public List<LinkedHashMap<String, Object>> getSub() {
		return sub;
	}

	public void setSub(List<LinkedHashMap<String, Object>> sub) {
		this.sub = sub;
	}

	public List<ItemCategoryDetail> getListCategoryDetail() {
		return listCategoryDetail;
	}

	public void setListCategoryDetail(List<ItemCategoryDetail> listCategoryDetail) {
		this.listCategoryDetail = listCategoryDetail;
	}
}
