/*
 * Holds one gift card or coupon record: its ids and number, face value, valid period, minimum
 * order amount, who received it, who used it, the linked order and its use state. Every field is a
 * String with a plain getter and setter, so values such as c_money "50" or c_condition_money "200"
 * must be parsed before they are compared with an order total. The start and end times must
 * likewise be parsed before they can be checked against the current time. Nothing here ties
 * c_is_use to c_used_id or c_order_id, so callers must set each of them when a card is used or
 * cancelled.
 */
package cn.com.gy.guanyib2c.model.center;

import java.io.Serializable;

/**
 * <b>功能描述：</b>礼品卡<br/>
 */
public class Coupon implements Serializable {

    /**
     * Fixed serialization version; changing it makes data serialized with the old value
     * unreadable.
     */
    private static final long serialVersionUID = 2905233925190577573L;
    private String ggid;// 礼品限制项目ID
    private String c_id;// 礼品券ID
    private String c_name;// 名称
    private String c_type;// 类型SM005
    private String c_money;// 面值
    private String c_start_time;// 可使用时间段开始
    private String c_end_time;// 可使用时间段结束
    private String c_condition_money;// 限订单金额
    private String c_user_id;// 领用户（关联表shb_m_member）
    private String c_used_id;// 使用此卡的用户ID
    private String c_order_id;// 关联订单表、退货表主键
    private String c_memo;// 备注（例如：0用户注册赠送，1手工生成：保存添加状的id,2LSP0001赠送,3需求0010赠送...）
    /**
     * The state is a string, so checks compare with "0", "1" or "2" through equals; the setter
     * accepts any other text unchanged.
     */
    private String c_is_use;// 是否已使用：0未使用 1已使用 2取消使用
    private String c_sn;// 券号

    private String no;
    private String is_receive;// 是否已领取：已领取>0，未领>1

    private String group;// 分组

    public String getC_sn() {
        return c_sn;
    }

    public void setC_sn(String c_sn) {
        this.c_sn = c_sn;
    }

    public String getC_is_use() {
        return c_is_use;
    }

    /**
     * Stores the value as given; marking a card used here does not fill c_used_id or c_order_id.
     */
    public void setC_is_use(String c_is_use) {
        this.c_is_use = c_is_use;
    }

    public String getC_memo() {
        return c_memo;
    }

    public void setC_memo(String c_memo) {
        this.c_memo = c_memo;
    }

    public String getC_user_id() {
        return c_user_id;
    }

    public void setC_user_id(String c_user_id) {
        this.c_user_id = c_user_id;
    }

    public String getC_used_id() {
        return c_used_id;
    }

    public void setC_used_id(String c_used_id) {
        this.c_used_id = c_used_id;
    }

    public String getC_order_id() {
        return c_order_id;
    }

    public void setC_order_id(String c_order_id) {
        this.c_order_id = c_order_id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getGgid() {
        return ggid;
    }

    public void setGgid(String ggid) {
        this.ggid = ggid;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_type() {
        return c_type;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public String getC_money() {
        return c_money;
    }

    public void setC_money(String c_money) {
        this.c_money = c_money;
    }

    public String getC_start_time() {
        return c_start_time;
    }

    public void setC_start_time(String c_start_time) {
        this.c_start_time = c_start_time;
    }

    public String getC_end_time() {
        return c_end_time;
    }

    public void setC_end_time(String c_end_time) {
        this.c_end_time = c_end_time;
    }

    public String getC_condition_money() {
        return c_condition_money;
    }

    public void setC_condition_money(String c_condition_money) {
        this.c_condition_money = c_condition_money;
    }

    public String getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    /**
     * Returns whatever grouping text was set, or null if none was, with no default.
     */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
