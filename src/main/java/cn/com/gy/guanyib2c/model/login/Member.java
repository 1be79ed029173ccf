/*
 * Holds a member's account, profile, balance, points, credit and cart-related data as a
 * serializable bean. Every scalar value is a String, including amounts, points and counts. Two
 * lists carry the member's addresses and cart items. Accessors only read or write their own field,
 * and nothing is parsed, defaulted, copied or computed from another field. Values such as the cart
 * amount or the remaining credit must therefore be set by whoever builds the object.
 */
package cn.com.gy.guanyib2c.model.login;

import cn.com.gy.guanyib2c.model.center.MemberAddress;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 *
 */
public class Member implements Serializable {

	/**
	 * Fixed serialization id. Any value works, this negative one included, but changing it breaks
	 * deserializing Member objects written earlier.
	 */
	private static final long serialVersionUID = -5942072807495335455L;
	/**
	 * Identifier and name fields are plain text with no uniqueness or format checks. Member does
	 * not override equals, so two instances with the same m_id still compare unequal.
	 */
	private String m_id; // 会员编号
	private String m_name; // 会员账号
	private String m_password; // 会员密码
	private String m_real_name; // 会员真实姓名
	private String m_sex; // '性别 1为男，2为女',
	private String cr_id; // '默认收货地址',
	private String m_address_detail; // '具体地址',
	private String m_zipcode; // '区域编号',
	private String m_birthday; // '出生日期',
	private String m_mobile; // '手机号码',
	private String m_telphone; // '电话号码',
	private String m_status; // '会员状态',
	private String m_email; // '会员邮箱',
	private String ml_id; // '会员等级id',
	private String mo_id; // '会员组织结构id',
	private String m_wangwang; // '会员旺旺',
	private String m_qq; // '会员qq',
	private String m_website_url; // '个人网站',
	private String m_verify; // '审核标示',
	/**
	 * Balance, total spend and the two point fields are text, so arithmetic needs parsing first.
	 * No relation between them is enforced, such as frozen points not exceeding total points.
	 */
	private String m_balance; // '账户余额',
	private String m_all_cost; // '累计消费金额',
	private String total_point; // '账户总积分',
	private String freeze_point; // '账户冻结积分',
	private String m_create_time; // '注册时间',
	private String m_last_login_time; // '最后登陆时间',
	private String m_update_time; // '信息修改时间',
	private String thd_guid; // '第三方id',
	private String is_proxy; // '是否为代理',
	/**
	 * login_type starts as null, and nothing in this class assigns it a value. Any default has to
	 * be applied when the object is built.
	 */
	private String login_type; // '登录方式 1为sso单点登录 2为其他方式 默认为1',
	private String m_subcompany_id;// 所属机构
	/**
	 * 推荐人易货吗
	 */
	private String m_recommended;
	private String m_security_deposit;
	private String m_alipay_name;
	private String m_balance_name;
	/**
	 * 订单信息
	 */
	private String m_order_status;

	/**
	 * Both lists are kept by reference and start as null rather than empty, so readers must
	 * null-check before iterating.
	 */
	private List<MemberAddress> memberAddress; // 会员收货地址
	private List<CarGoodsInfo> carGoodsInfo; // 购物车信息
	private String messageCount; // 消息数量
	private String homePageHtml; // 首页楼层
	/**
	 * amount is not summed from carGoodsInfo. It keeps whatever value was last set, even if the
	 * cart list changes.
	 */
	private String amount;// 购物车商品额
	private String points;//消费积分

	/**
	 * The three credit fields are independent: setting the limit and the used amount does not
	 * update the remaining amount.
	 */
	private String m_credit;//账户透支
    private String m_used_credit;//已使用透支
    private String m_ava_credit;//剩余透支
    private String m_role;//身份
    /**
     * order_num is not counted from any list here and holds only what was set.
     */
    private String order_num;//订单数量

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getHomePageHtml() {
		return homePageHtml;
	}

	public void setHomePageHtml(String homePageHtml) {
		this.homePageHtml = homePageHtml;
	}

	public String getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(String messageCount) {
		this.messageCount = messageCount;
	}

	/**
	 * Returns the stored cart list itself, so changes made through it are visible to every holder
	 * of this Member.
	 */
	public List<CarGoodsInfo> getCarGoodsInfo() {
		return carGoodsInfo;
	}

	public void setCarGoodsInfo(List<CarGoodsInfo> carGoodsInfo) {
		this.carGoodsInfo = carGoodsInfo;
	}

	public List<MemberAddress> getMemberAddress() {
		return memberAddress;
	}

	public void setMemberAddress(List<MemberAddress> memberAddress) {
		this.memberAddress = memberAddress;
	}

	public String getM_id() {
		return m_id;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_name() {
		return m_name;
	}

	public void setM_name(String m_name) {
		this.m_name = m_name;
	}

	public String getM_password() {
		return m_password;
	}

	public void setM_password(String m_password) {
		this.m_password = m_password;
	}

	public String getM_real_name() {
		return m_real_name;
	}

	public void setM_real_name(String m_real_name) {
		this.m_real_name = m_real_name;
	}

	public String getM_sex() {
		return m_sex;
	}

	public void setM_sex(String m_sex) {
		this.m_sex = m_sex;
	}

	/**
	 * cr_id is not checked against the ids in memberAddress, so it may name an address that is
	 * absent from that list.
	 */
	public String getCr_id() {
		return cr_id;
	}

	public void setCr_id(String cr_id) {
		this.cr_id = cr_id;
	}

	public String getM_address_detail() {
		return m_address_detail;
	}

	public void setM_address_detail(String m_address_detail) {
		this.m_address_detail = m_address_detail;
	}

	public String getM_zipcode() {
		return m_zipcode;
	}

	public void setM_zipcode(String m_zipcode) {
		this.m_zipcode = m_zipcode;
	}

	public String getM_birthday() {
		return m_birthday;
	}

	public void setM_birthday(String m_birthday) {
		this.m_birthday = m_birthday;
	}

	public String getM_mobile() {
		return m_mobile;
	}

	public void setM_mobile(String m_mobile) {
		this.m_mobile = m_mobile;
	}

	public String getM_telphone() {
		return m_telphone;
	}

	public void setM_telphone(String m_telphone) {
		this.m_telphone = m_telphone;
	}

	public String getM_status() {
		return m_status;
	}

	public void setM_status(String m_status) {
		this.m_status = m_status;
	}

	public String getM_email() {
		return m_email;
	}

	public void setM_email(String m_email) {
		this.m_email = m_email;
	}

	public String getMl_id() {
		return ml_id;
	}

	public void setMl_id(String ml_id) {
		this.ml_id = ml_id;
	}

	public String getMo_id() {
		return mo_id;
	}

	public void setMo_id(String mo_id) {
		this.mo_id = mo_id;
	}

	public String getM_wangwang() {
		return m_wangwang;
	}

	public void setM_wangwang(String m_wangwang) {
		this.m_wangwang = m_wangwang;
	}

	public String getM_qq() {
		return m_qq;
	}

	public void setM_qq(String m_qq) {
		this.m_qq = m_qq;
	}

	public String getM_website_url() {
		return m_website_url;
	}

	public void setM_website_url(String m_website_url) {
		this.m_website_url = m_website_url;
	}

	public String getM_verify() {
		return m_verify;
	}

	public void setM_verify(String m_verify) {
		this.m_verify = m_verify;
	}

	/**
	 * Returns the balance as text. A value like 12.50 must be parsed, for example with BigDecimal,
	 * before any comparison, because string order puts 9 after 10.
	 */
	public String getM_balance() {
		return m_balance;
	}

	public void setM_balance(String m_balance) {
		this.m_balance = m_balance;
	}

	public String getM_all_cost() {
		return m_all_cost;
	}

	public void setM_all_cost(String m_all_cost) {
		this.m_all_cost = m_all_cost;
	}

	public String getTotal_point() {
		return total_point;
	}

	public void setTotal_point(String total_point) {
		this.total_point = total_point;
	}

	public String getFreeze_point() {
		return freeze_point;
	}

	public void setFreeze_point(String freeze_point) {
		this.freeze_point = freeze_point;
	}

	public String getM_create_time() {
		return m_create_time;
	}

	public void setM_create_time(String m_create_time) {
		this.m_create_time = m_create_time;
	}

	public String getM_last_login_time() {
		return m_last_login_time;
	}

	public void setM_last_login_time(String m_last_login_time) {
		this.m_last_login_time = m_last_login_time;
	}

	public String getM_update_time() {
		return m_update_time;
	}

	public void setM_update_time(String m_update_time) {
		this.m_update_time = m_update_time;
	}

	public String getThd_guid() {
		return thd_guid;
	}

	public void setThd_guid(String thd_guid) {
		this.thd_guid = thd_guid;
	}

	public String getM_recommended() {
		return m_recommended;
	}

	public void setM_recommended(String m_recommended) {
		this.m_recommended = m_recommended;
	}

	public String getM_security_deposit() {
		return m_security_deposit;
	}

	public void setM_security_deposit(String m_security_deposit) {
		this.m_security_deposit = m_security_deposit;
	}

	public String getM_alipay_name() {
		return m_alipay_name;
	}

	public void setM_alipay_name(String m_alipay_name) {
		this.m_alipay_name = m_alipay_name;
	}

	public String getM_balance_name() {
		return m_balance_name;
	}

	public void setM_balance_name(String m_balance_name) {
		this.m_balance_name = m_balance_name;
	}

	public String getM_order_status() {
		return m_order_status;
	}

	public void setM_order_status(String m_order_status) {
		this.m_order_status = m_order_status;
	}

	public String getIs_proxy() {
		return is_proxy;
	}

	public void setIs_proxy(String is_proxy) {
		this.is_proxy = is_proxy;
	}

	public String getLogin_type() {
		return login_type;
	}

	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}

	public String getM_subcompany_id() {
		return m_subcompany_id;
	}

	public void setM_subcompany_id(String m_subcompany_id) {
		this.m_subcompany_id = m_subcompany_id;
	}

	public String getM_credit() {
		return m_credit;
	}

	public void setM_credit(String m_credit) {
		this.m_credit = m_credit;
	}

	public String getM_used_credit() {
		return m_used_credit;
	}

	public void setM_used_credit(String m_used_credit) {
		this.m_used_credit = m_used_credit;
	}

	/**
	 * Returns only the stored remaining credit. With m_credit set to 1000 and m_used_credit set to
	 * 300, this still returns null until 700 is set explicitly, because no subtraction happens
	 * here.
	 */
	public String getM_ava_credit() {
		return m_ava_credit;
	}

	public void setM_ava_credit(String m_ava_credit) {
		this.m_ava_credit = m_ava_credit;
	}

	public String getM_role() {
		return m_role;
	}

	public void setM_role(String m_role) {
		this.m_role = m_role;
	}

	public String getOrder_num() {
		return order_num;
	}

	/**
	 * Stores the order count as given, accepting null, empty or non-numeric text.
	 */
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
}
