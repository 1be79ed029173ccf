/*
 * Serializable bean for one sub-category entry. It carries the category id and name, plus two
 * client-side flags that callers set through the plain accessors: whether the category picture has
 * already been loaded and whether the entry is currently selected.
 */
package cn.com.gy.guanyib2c.model.seach;

import java.io.Serializable;

/**
 * 商品分类（下级分类，对应接口中的sub）
 */
public class ItemCategoryDetail implements Serializable {
	private static final long serialVersionUID = 6046263934473850937L;

	private String cid;// 分类ID
	private String cname;// 分类名称
	private boolean havePicture;// 分类图片是否已加载
	private boolean selected;// 是否被选中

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

	public boolean isHavePicture() {
		return havePicture;
	}

	public void setHavePicture(boolean havePicture) {
		this.havePicture = havePicture;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
