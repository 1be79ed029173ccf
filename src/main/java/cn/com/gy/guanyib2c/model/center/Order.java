/*
 * Holds one order's data as a serializable bean whose only behaviour is plain getters and setters.
 * Nearly every value is a String, including amounts, counts, times and status codes, so parsing
 * and comparing them is left to the caller. Each field stays null until its setter is called. Two
 * item lists sit side by side: goods_data holds ordered maps and listGoodsInfo holds typed
 * objects, and neither is built from the other. No setter checks, converts or copies its argument,
 * and no field is computed from another, so callers must fill every field they later read.
 */
package cn.com.gy.guanyib2c.model.center;

import cn.com.gy.guanyib2c.model.seach.GoodsInfo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 订单bean
 *
 */
public class Order implements Serializable{


	/**
	 * Fixed version id for Java serialization. Keep it when adding or removing fields, because
	 * changing it makes previously serialized Order objects fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3942156952672451416L;
	/**
     * 可退金额
     */
    private String allow_refund_money;
    /**
     * The od_logi_name and od_logi_no pair is stored apart from lc_name, lc_id and lt_id further
     * down. Nothing here copies one set into the other, so each has to be filled on its own.
     */
    private String od_logi_name;
    private String od_logi_no;
    /**
     * The refund, delivery, shipping and payment status fields down to o_trd_delivery_status are
     * free text, and no set of allowed values is enforced. Compare them with equals rather than
     * ==, since they are String objects.
     */
    private String refund_goods_status;
    private String is_refund; //退货退款的退货状态
    private String refund_status;
    private String deliver_status;
    private String oi_ship_status;
    private String o_pay_status;
    private String o_trd_delivery_status;
    /**
     * 订单商品列表
     */
    private List<LinkedHashMap<String,Object>> goods_data;
    /**
     * 订单中商品总数
     */
    private String goods_num;
    /**
     * 订单类型
     * 1.普通发票 2.企业发票
     */
    private String is_invoice;
    /**
     * 订单id号
     */
    private String o_id;
    /**
     * 订单会员id
     */
    private String m_id;
    /**
     * 订单商品总额
     */
    private String o_goods_total_price;
    /**
     * 优惠折扣
     */
    private String o_discount;
    /**
     * 实际应付
     */
    private String o_pay;
    /**
     * 使用优惠券面额
     */
    private String o_coupon_menoy;
    /**
     * 使用优惠券ID
     */
    private String o_coupon;
    /**
     * 运费
     */
    private String o_cost_freight;
    /**
     * 付款方式
     */
    private String o_payment;
    /**
     * 收货人名称
     */
    private String o_receiver_name;
    /**
     * 收货手机
     */
    private String o_receiver_mobile;
    /**
     * 收货人电话
     */
    private String o_receiver_telphone;
    /**
     * 收货人地区
     */
    private String o_receiver_city;
    /**
     * 收货人地址
     */
    private String o_receiver_address;
    /**
     * 市
     */
    private String o_receiver_state;
    /**
     * 区
     */
    private String o_receiver_county;
    /**
     * 收货人邮政编码
     */
    private String o_receiver_zipcode;
    /**
     * 订单创建时间
     */
    private String o_create_time;
    /**
     * 订单修改时间
     */
    private String o_update_time;
    /**
     * 订单状态 1表示待付款2.已付款；3.已收货4.交易完成；5.交易关闭
     */
    private String o_status;
    /**
     * 收货人邮箱暂时不用
     */
    private String o_receiver_email;
    /**
     * 物流公司名称
     */
    private String lc_name;
    /**
     * 物流公司表id
     */
    private String lc_id;
    /**
     * 物流跟踪表id
     */
    private String lt_id;
    /**
     * 订单审核状态0未审核1审核通过
     */
    private String o_audit;
    /**
     * 买家备注信息
     */
    private String o_buyer_comments;
    /**
     * 商家备注信息
     */
    private String o_seller_comments;
    /**
     * 平台备注信息
     */
    private String o_partform_comments;
    /**
     * 发票类型id号
     */
    private String po_id;
    /**
     * 订单类别 标识来源 1淘宝，2京东，3苏宁，4线下真实
     */
    private String flag_type;
    /**
     * 后台售后状态：0不发起售后；1发起，2处理完毕
     */
    private String o_after_status;
    //店铺编号
    private String shop_id;
    /**
     * shop_name is not looked up from shop_id. The two are set independently and can disagree if
     * only one of them is updated.
     */
    private String shop_name;
    //交易付款时间
    private String o_pay_time;
    /**
     * 商品列表
     */
    private List<GoodsInfo> listGoodsInfo;

    /**
     * 最终通知类型 1表示已获得微店易货款 2表示已退款未获得微店回款
     */
    private String o_notice_type;





    /**
     * o_all_price is declared below its accessors, which Java allows. It is not summed from
     * o_goods_total_price, o_discount or o_cost_freight, so this returns null until setO_all_price
     * has been called.
     */
    public String getO_all_price() {
        return o_all_price;
    }

    /**
     * Stores the total exactly as given, so an empty string or a non-numeric value is accepted
     * without complaint.
     */
    public void setO_all_price(String o_all_price) {
        this.o_all_price = o_all_price;
    }

    /**
     * 订单合计
     */
    private String o_all_price;

    /**
     * Returns the refundable amount as stored text. Nothing limits it to o_pay or o_all_price, so
     * any bound has to be checked by the caller after parsing.
     */
    public String getAllow_refund_money() {
        return allow_refund_money;
    }

    public void setAllow_refund_money(String allow_refund_money) {
        this.allow_refund_money = allow_refund_money;
    }

    public String getOd_logi_name() {
        return od_logi_name;
    }

    public void setOd_logi_name(String od_logi_name) {
        this.od_logi_name = od_logi_name;
    }

    public String getOd_logi_no() {
        return od_logi_no;
    }

    public void setOd_logi_no(String od_logi_no) {
        this.od_logi_no = od_logi_no;
    }

    public String getRefund_goods_status() {
        return refund_goods_status;
    }

    public void setRefund_goods_status(String refund_goods_status) {
        this.refund_goods_status = refund_goods_status;
    }

    public String getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(String is_refund) {
        this.is_refund = is_refund;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getDeliver_status() {
        return deliver_status;
    }

    public void setDeliver_status(String deliver_status) {
        this.deliver_status = deliver_status;
    }

    public String getOi_ship_status() {
        return oi_ship_status;
    }

    public void setOi_ship_status(String oi_ship_status) {
        this.oi_ship_status = oi_ship_status;
    }

    public String getO_pay_status() {
        return o_pay_status;
    }

    public void setO_pay_status(String o_pay_status) {
        this.o_pay_status = o_pay_status;
    }

    public String getO_trd_delivery_status() {
        return o_trd_delivery_status;
    }

    public void setO_trd_delivery_status(String o_trd_delivery_status) {
        this.o_trd_delivery_status = o_trd_delivery_status;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    /**
     * Returns the stored list reference rather than a copy, so adding or removing entries through
     * the result changes this order's goods_data.
     */
    public List<LinkedHashMap<String, Object>> getGoods_data() {
        return goods_data;
    }

    /**
     * Keeps the given list by reference, and a null list is stored as is. Each element is a
     * LinkedHashMap, so iterating its keys follows insertion order. Values are typed Object and
     * must be cast by the reader.
     */
    public void setGoods_data(List<LinkedHashMap<String, Object>> goods_data) {
        this.goods_data = goods_data;
    }

    /**
     * Returns the id as stored. Order does not override equals or hashCode, so two instances with
     * the same o_id are still different keys in a HashSet or HashMap.
     */
    public String getO_id() {

        return o_id;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }


    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getO_goods_total_price() {
        return o_goods_total_price;
    }

    public void setO_goods_total_price(String o_goods_total_price) {
        this.o_goods_total_price = o_goods_total_price;
    }

    public String getO_discount() {
        return o_discount;
    }

    public void setO_discount(String o_discount) {
        this.o_discount = o_discount;
    }

    /**
     * o_pay is independent of the other amounts. With a goods total of 100, a discount of 10 and
     * freight of 5 all set, this still returns null until setO_pay is called, because the bean
     * performs no arithmetic.
     */
    public String getO_pay() {
        return o_pay;
    }

    public void setO_pay(String o_pay) {
        this.o_pay = o_pay;
    }

    /**
     * The coupon amount and the coupon id in o_coupon are separate fields, so setting one leaves
     * the other unchanged.
     */
    public String getO_coupon_menoy() {
        return o_coupon_menoy;
    }

    public void setO_coupon_menoy(String o_coupon_menoy) {
        this.o_coupon_menoy = o_coupon_menoy;
    }

    public String getO_coupon() {
        return o_coupon;
    }

    public void setO_coupon(String o_coupon) {
        this.o_coupon = o_coupon;
    }

    public String getO_cost_freight() {
        return o_cost_freight;
    }

    public void setO_cost_freight(String o_cost_freight) {
        this.o_cost_freight = o_cost_freight;
    }

    public String getO_payment() {
        return o_payment;
    }

    public void setO_payment(String o_payment) {
        this.o_payment = o_payment;
    }

    public String getO_receiver_name() {
        return o_receiver_name;
    }

    public void setO_receiver_name(String o_receiver_name) {
        this.o_receiver_name = o_receiver_name;
    }

    public String getO_receiver_mobile() {
        return o_receiver_mobile;
    }

    public void setO_receiver_mobile(String o_receiver_mobile) {
        this.o_receiver_mobile = o_receiver_mobile;
    }

    public String getO_receiver_telphone() {
        return o_receiver_telphone;
    }

    public void setO_receiver_telphone(String o_receiver_telphone) {
        this.o_receiver_telphone = o_receiver_telphone;
    }

    /**
     * The city is kept as separate text alongside o_receiver_state, o_receiver_county and
     * o_receiver_address. No method joins them into one full address.
     */
    public String getO_receiver_city() {
        return o_receiver_city;
    }

    public void setO_receiver_city(String o_receiver_city) {
        this.o_receiver_city = o_receiver_city;
    }

    public String getO_receiver_address() {
        return o_receiver_address;
    }

    public void setO_receiver_address(String o_receiver_address) {
        this.o_receiver_address = o_receiver_address;
    }

    public String getO_receiver_zipcode() {
        return o_receiver_zipcode;
    }

    public void setO_receiver_zipcode(String o_receiver_zipcode) {
        this.o_receiver_zipcode = o_receiver_zipcode;
    }

    public String getO_create_time() {
        return o_create_time;
    }

    public void setO_create_time(String o_create_time) {
        this.o_create_time = o_create_time;
    }

    public String getO_update_time() {
        return o_update_time;
    }

    public void setO_update_time(String o_update_time) {
        this.o_update_time = o_update_time;
    }

    /**
     * Returns the status code as text, so compare it against a string literal with equals. A null
     * result means the field was never set, and calling equals on it would throw.
     */
    public String getO_status() {
        return o_status;
    }

    public void setO_status(String o_status) {
        this.o_status = o_status;
    }

    public String getO_receiver_email() {
        return o_receiver_email;
    }

    public void setO_receiver_email(String o_receiver_email) {
        this.o_receiver_email = o_receiver_email;
    }

    public String getLc_name() {
        return lc_name;
    }

    public void setLc_name(String lc_name) {
        this.lc_name = lc_name;
    }

    public String getLc_id() {
        return lc_id;
    }

    public void setLc_id(String lc_id) {
        this.lc_id = lc_id;
    }

    public String getLt_id() {
        return lt_id;
    }

    public void setLt_id(String lt_id) {
        this.lt_id = lt_id;
    }

    public String getO_audit() {
        return o_audit;
    }

    public void setO_audit(String o_audit) {
        this.o_audit = o_audit;
    }

    public String getO_buyer_comments() {
        return o_buyer_comments;
    }

    public void setO_buyer_comments(String o_buyer_comments) {
        this.o_buyer_comments = o_buyer_comments;
    }

    public String getO_seller_comments() {
        return o_seller_comments;
    }

    public void setO_seller_comments(String o_seller_comments) {
        this.o_seller_comments = o_seller_comments;
    }

    public String getO_partform_comments() {
        return o_partform_comments;
    }

    public void setO_partform_comments(String o_partform_comments) {
        this.o_partform_comments = o_partform_comments;
    }

    /**
     * Returns the invoice value as stored. Nothing ties it to po_id, so code that needs both must
     * check each one.
     */
    public String getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getPo_id() {
        return po_id;
    }

    public void setPo_id(String po_id) {
        this.po_id = po_id;
    }

    /**
     * flag_type is plain text with no range check, so an unlisted source code is kept and returned
     * unchanged.
     */
    public String getFlag_type() {
        return flag_type;
    }

    public void setFlag_type(String flag_type) {
        this.flag_type = flag_type;
    }

    public String getO_after_status() {
        return o_after_status;
    }

    public void setO_after_status(String o_after_status) {
        this.o_after_status = o_after_status;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getO_pay_time() {
        return o_pay_time;
    }

    public void setO_pay_time(String o_pay_time) {
        this.o_pay_time = o_pay_time;
    }

    /**
     * Returns the notice type as text. Like the other codes, it is not validated when set.
     */
    public String getO_notice_type() {
        return o_notice_type;
    }

    public void setO_notice_type(String o_notice_type) {
        this.o_notice_type = o_notice_type;
    }

    /**
     * Returns the typed item list by reference. This list is filled separately from goods_data,
     * and goods_num is not updated from the size of either list, so the three can differ.
     */
    public List<GoodsInfo> getListGoodsInfo() {
        return listGoodsInfo;
    }

    public void setListGoodsInfo(List<GoodsInfo> listGoodsInfo) {
        this.listGoodsInfo = listGoodsInfo;
    }

    public String getO_receiver_state() {
        return o_receiver_state;
    }

    public void setO_receiver_state(String o_receiver_state) {
        this.o_receiver_state = o_receiver_state;
    }

    public String getO_receiver_county() {
        return o_receiver_county;
    }

    /**
     * Stores the value without trimming or validation, like the rest of the receiver area setters.
     */
    public void setO_receiver_county(String o_receiver_county) {
        this.o_receiver_county = o_receiver_county;
    }

}
