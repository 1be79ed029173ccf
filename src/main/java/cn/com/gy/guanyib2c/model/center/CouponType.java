/*
 * Describes one gift card campaign: its name, active period, type flag and page meta text, plus
 * its cards split into a cash set and a discount set. Each set is held twice, once as typed Coupon
 * lists and once as lists of ordered key-value maps. The class never derives one form from the
 * other, so code that fills one form and reads the other gets null. All scalar values are text,
 * and every accessor stores or returns references without checks.
 */
package cn.com.gy.guanyib2c.model.center;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serializable; the Coupon elements serialize, but the map values in xjList and zkList must also
 * be serializable or writing an instance throws NotSerializableException.
 */
public class CouponType implements Serializable {

    /**
     * Fixed serialization version; changing it breaks reading instances saved with the old value.
     */
    private static final long serialVersionUID = 2794733390336013339L;
    
    private String rd_id;// 礼品卡类型表主键
    private String rd_name;// 所属礼品卡名称(如：圣诞节/双十一等)
    private String rd_start_time;// 礼品卡信息开始时间
    private String rd_end_time;// 礼品卡信息结束时间
    /**
     * The flag is text, so a cash check compares with "1" and a discount check with "0" using
     * equals.
     */
    private String rd_is_status;// 类型(0折扣，1现金)
    private String rd_title;// Meta属性的标题
    private String rd_keywords;// Meta关键词
    private String rd_description;// Meta描述
    private String rd_memo;// 备注
    private List<Coupon> listCouponXj;// 现金集合
    private List<Coupon> listCouponZk;// 折扣集合
    /**
     * Raw-map counterpart of listCouponXj; it is filled and read on its own.
     */
    private List<LinkedHashMap<String, Object>> xjList;
    /**
     * Raw-map counterpart of listCouponZk, likewise kept separately.
     */
    private List<LinkedHashMap<String, Object>> zkList;
    public List<LinkedHashMap<String, Object>> getZkList() {
        return zkList;
    }
    public void setZkList(List<LinkedHashMap<String, Object>> zkList) {
        this.zkList = zkList;
    }
    public List<LinkedHashMap<String, Object>> getXjList() {
        return xjList;
    }
    public void setXjList(List<LinkedHashMap<String, Object>> xjList) {
        this.xjList = xjList;
    }
    public String getRd_id() {
        return rd_id;
    }
    public void setRd_id(String rd_id) {
        this.rd_id = rd_id;
    }
    public String getRd_name() {
        return rd_name;
    }
    public void setRd_name(String rd_name) {
        this.rd_name = rd_name;
    }
    public String getRd_start_time() {
        return rd_start_time;
    }
    public void setRd_start_time(String rd_start_time) {
        this.rd_start_time = rd_start_time;
    }
    public String getRd_end_time() {
        return rd_end_time;
    }
    public void setRd_end_time(String rd_end_time) {
        this.rd_end_time = rd_end_time;
    }
    public String getRd_is_status() {
        return rd_is_status;
    }
    public void setRd_is_status(String rd_is_status) {
        this.rd_is_status = rd_is_status;
    }
    public String getRd_title() {
        return rd_title;
    }
    public void setRd_title(String rd_title) {
        this.rd_title = rd_title;
    }
    public String getRd_keywords() {
        return rd_keywords;
    }
    public void setRd_keywords(String rd_keywords) {
        this.rd_keywords = rd_keywords;
    }
    public String getRd_description() {
        return rd_description;
    }
    public void setRd_description(String rd_description) {
        this.rd_description = rd_description;
    }
    public String getRd_memo() {
        return rd_memo;
    }
    public void setRd_memo(String rd_memo) {
        this.rd_memo = rd_memo;
    }
    public List<Coupon> getListCouponXj() {
        return listCouponXj;
    }
    /**
     * Stores the caller's list by reference, so later changes to that list show here; null is
     * accepted.
     */
    public void setListCouponXj(List<Coupon> listCouponXj) {
        this.listCouponXj = listCouponXj;
    }
    public List<Coupon> getListCouponZk() {
        return listCouponZk;
    }
    public void setListCouponZk(List<Coupon> listCouponZk) {
        this.listCouponZk = listCouponZk;
    }
}
