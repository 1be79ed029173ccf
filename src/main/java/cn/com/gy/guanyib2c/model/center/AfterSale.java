/*
 * Holds one after-sale request, either a refund or a return, as a plain serializable bean. It
 * carries the order and member keys, the refund amount and bank details, the customer-service and
 * finance review state, the staff who handled it and the returned goods. Every scalar field is a
 * String, so amounts, times, ids and status codes stay as text, and a caller must parse them
 * before doing arithmetic or ordering. The returned goods are kept two ways, as typed
 * AfterSaleGoodsInfo items and as a list of ordered key-value maps, and nothing here keeps the two
 * in step. Each getter hands back the stored reference and each setter replaces it without checks,
 * so null, empty and duplicate values pass through unchanged.
 */
package cn.com.gy.guanyib2c.model.center;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <b>功能描述：</b>售后具体信息<br/>
 */
public class AfterSale implements Serializable {

    /**
     * Fixed serialization version; changing it makes data written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8604420891805097081L;
    private String initial_tid;
    private String refund_status;
    private String o_id;//订单表主键
    private String o_source_id;
    private String m_id;// 会员表主键
    private String refund_goods_status;
    private String or_id;// 订单退货表主键
    private String or_account;// 账号
    private String or_bank;// 开户行
    private String or_payee;// 收款人
    private String or_currency;// 币种ID
    /**
     * The amount is text, so parse it (for example with BigDecimal, so "12.50" stays exact) before
     * comparing it with o_goods_all_price or adding it to other amounts.
     */
    private String or_money;// 本次申请的退款金额
    private String or_t_sent;// 预期发货时间
    private String or_t_received;// 预期收货时间
    private String or_buyer_memo;// 客户留言
    private String or_seller_memo;// 客服意见
    /**
     * The codes are strings, so a check must use equals with "0", "1" or "2"; comparing against an
     * int never matches.
     */
    private String or_refund_type;// 退款方式0 全部退款 ；1 部分退款 ；2 退货退款
    private String or_return_sn;// 退货orsn
    private String or_return_logic_sn;// 退货logicsn
    /**
     * "-1" is a two-character string here, so test it with "-1".equals(...) rather than by parsing
     * and comparing signs, unless the caller also handles null.
     */
    private String or_processing_status;// 订单处理状态（-1 审核未通过，0 申请中 1 售后已审核通审核通过 2 财务已审核，申请完成）
    /**
     * The service and finance flags are independent fields; setting one changes neither the other
     * nor the matching reviewer id, name or time, so each review step must set all of its own
     * fields.
     */
    private String or_service_verify;// 客服审核（0未审核 1已审核）
    private String or_finance_verify;// 财务审核(0未审核 1已审核)
    private String or_pay_type_id;// 关联支付类型表主键
    private String or_reason;// 退货理由
    private String or_refuse_reason;// 拒绝理由
    private String or_create_time;// 创建时间
    private String or_update_time;// 更新时间
    private String m_name;// 会员名称
    private String u_id;// 客服关联u_id
    private String u_name;// 客服名称
    private String or_picture;// 退货图据
    private String or_service_u_id;// 归属客服主键
    private String or_service_u_name;// 归属客服名称
    private String or_finance_u_id;// 归属财务主键
    private String or_finance_u_name;//归属财务名称
    private String or_service_time;// 客服审核通过时间
    private String or_finance_time;// 财务审核通过时间
    /**
     * A separate field from or_refund_type with its own accessors; writing one leaves the other
     * unchanged.
     */
    private String or_refunds_type;
    private String refund_unms;

    /**
     * Typed per-item view of the returned goods; its elements are Serializable, so this list
     * serializes whenever its own List implementation does.
     */
    private List<AfterSaleGoodsInfo> listAfterSaleGoodsInfo;// 退货商品信息

    private String o_goods_all_price;

    /**
     * Untyped view of the goods; each LinkedHashMap keeps keys in insertion order, and because
     * values are Object, serializing an AfterSale throws NotSerializableException if any value is
     * not serializable.
     */
    private List<LinkedHashMap<String, Object>> goods_info;

    /**
     * 退款商品状态：
     * 0:未发货
     1:已发货,待收货
     2:已发货，已收货
     */

    public String getRefund_goods_status() {
        // Returns the raw code with no mapping, so a value outside the documented 0 to 2 range, or
        // null, reaches the caller as is.
        return refund_goods_status;
    }

    public void setRefund_goods_status(String refund_goods_status) {
        this.refund_goods_status = refund_goods_status;
    }

    /**
     * Returns the same list the setter stored, not a copy, so a caller that adds or removes items
     * changes this object.
     */
    public List<AfterSaleGoodsInfo> getListAfterSaleGoodsInfo() {
        return listAfterSaleGoodsInfo;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show up here, and null is
     * accepted.
     */
    public void setListAfterSaleGoodsInfo(
            List<AfterSaleGoodsInfo> listAfterSaleGoodsInfo) {
        this.listAfterSaleGoodsInfo = listAfterSaleGoodsInfo;
    }

    public List<LinkedHashMap<String, Object>> getGoods_info() {
        return goods_info;
    }

    /**
     * Stored by reference like the typed list, and not derived from it; filling one leaves the
     * other null until it is set separately.
     */
    public void setGoods_info(List<LinkedHashMap<String, Object>> goods_info) {
        this.goods_info = goods_info;
    }

    public String getO_id() {
        return o_id;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public String getO_source_id() {
        return o_source_id;
    }

    public void setO_source_id(String o_source_id) {
        this.o_source_id = o_source_id;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getO_goods_all_price() {
        return o_goods_all_price;
    }

    public void setO_goods_all_price(String o_goods_all_price) {
        this.o_goods_all_price = o_goods_all_price;
    }

    public String getOr_id() {
        return or_id;
    }

    public void setOr_id(String or_id) {
        this.or_id = or_id;
    }

    public String getOr_account() {
        return or_account;
    }

    public void setOr_account(String or_account) {
        this.or_account = or_account;
    }

    public String getOr_bank() {
        return or_bank;
    }

    public void setOr_bank(String or_bank) {
        this.or_bank = or_bank;
    }

    public String getOr_payee() {
        return or_payee;
    }

    public void setOr_payee(String or_payee) {
        this.or_payee = or_payee;
    }

    public String getOr_currency() {
        return or_currency;
    }

    public void setOr_currency(String or_currency) {
        this.or_currency = or_currency;
    }

    /**
     * Returns the stored text unchanged; an empty or non-numeric value is not rejected, so parsing
     * code must handle NumberFormatException.
     */
    public String getOr_money() {
        return or_money;
    }

    public void setOr_money(String or_money) {
        this.or_money = or_money;
    }

    public String getOr_t_sent() {
        return or_t_sent;
    }

    public void setOr_t_sent(String or_t_sent) {
        this.or_t_sent = or_t_sent;
    }

    public String getOr_t_received() {
        return or_t_received;
    }

    public void setOr_t_received(String or_t_received) {
        this.or_t_received = or_t_received;
    }

    public String getOr_buyer_memo() {
        return or_buyer_memo;
    }

    public void setOr_buyer_memo(String or_buyer_memo) {
        this.or_buyer_memo = or_buyer_memo;
    }

    public String getOr_seller_memo() {
        return or_seller_memo;
    }

    public void setOr_seller_memo(String or_seller_memo) {
        this.or_seller_memo = or_seller_memo;
    }

    public String getOr_refund_type() {
        return or_refund_type;
    }

    public void setOr_refund_type(String or_refund_type) {
        this.or_refund_type = or_refund_type;
    }

    public String getOr_return_sn() {
        return or_return_sn;
    }

    public void setOr_return_sn(String or_return_sn) {
        this.or_return_sn = or_return_sn;
    }

    public String getOr_return_logic_sn() {
        return or_return_logic_sn;
    }

    public void setOr_return_logic_sn(String or_return_logic_sn) {
        this.or_return_logic_sn = or_return_logic_sn;
    }

    public String getOr_processing_status() {
        return or_processing_status;
    }

    /**
     * No transition rule is enforced; any string can replace any other, for example going from "2"
     * back to "0".
     */
    public void setOr_processing_status(String or_processing_status) {
        this.or_processing_status = or_processing_status;
    }

    public String getOr_service_verify() {
        return or_service_verify;
    }

    public void setOr_service_verify(String or_service_verify) {
        this.or_service_verify = or_service_verify;
    }

    public String getOr_finance_verify() {
        return or_finance_verify;
    }

    public void setOr_finance_verify(String or_finance_verify) {
        this.or_finance_verify = or_finance_verify;
    }

    public String getOr_pay_type_id() {
        return or_pay_type_id;
    }

    public void setOr_pay_type_id(String or_pay_type_id) {
        this.or_pay_type_id = or_pay_type_id;
    }

    public String getOr_reason() {
        return or_reason;
    }

    public void setOr_reason(String or_reason) {
        this.or_reason = or_reason;
    }

    public String getOr_create_time() {
        return or_create_time;
    }

    public void setOr_create_time(String or_create_time) {
        this.or_create_time = or_create_time;
    }

    public String getOr_update_time() {
        return or_update_time;
    }

    public void setOr_update_time(String or_update_time) {
        this.or_update_time = or_update_time;
    }

    public String getM_name() {
        return m_name;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getOr_picture() {
        return or_picture;
    }

    public void setOr_picture(String or_picture) {
        this.or_picture = or_picture;
    }

    public String getOr_service_u_id() {
        return or_service_u_id;
    }

    public void setOr_service_u_id(String or_service_u_id) {
        this.or_service_u_id = or_service_u_id;
    }

    public String getOr_service_u_name() {
        return or_service_u_name;
    }

    public void setOr_service_u_name(String or_service_u_name) {
        this.or_service_u_name = or_service_u_name;
    }

    public String getOr_finance_u_id() {
        return or_finance_u_id;
    }

    public void setOr_finance_u_id(String or_finance_u_id) {
        this.or_finance_u_id = or_finance_u_id;
    }

    public String getOr_finance_u_name() {
        return or_finance_u_name;
    }

    public void setOr_finance_u_name(String or_finance_u_name) {
        this.or_finance_u_name = or_finance_u_name;
    }


    public String getOr_service_time() {
        return or_service_time;
    }

    public void setOr_service_time(String or_service_time) {
        this.or_service_time = or_service_time;
    }

    public String getOr_finance_time() {
        return or_finance_time;
    }

    public void setOr_finance_time(String or_finance_time) {
        this.or_finance_time = or_finance_time;
    }

    public String getOr_refuse_reason() {
        return or_refuse_reason;
    }

    public void setOr_refuse_reason(String or_refuse_reason) {
        this.or_refuse_reason = or_refuse_reason;
    }

    public String getOr_refunds_type() {
        return or_refunds_type;
    }

    public void setOr_refunds_type(String or_refunds_type) {
        this.or_refunds_type = or_refunds_type;
    }

    public String getInitial_tid() {
        return initial_tid;
    }

    public void setInitial_tid(String initial_tid) {
        this.initial_tid = initial_tid;
    }

    /**
     * Kept apart from or_processing_status and refund_goods_status; no accessor here updates one
     * when another changes.
     */
    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getRefund_unms() {
        return refund_unms;
    }

    public void setRefund_unms(String refund_unms) {
        this.refund_unms = refund_unms;
    }
}
