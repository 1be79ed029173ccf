/*
 * Holds app-wide constants and mutable static state shared between screens. This covers the
 * logged-in member, mall info, category and favourite lists, version-update flags, live widgets of
 * the main, personal-centre and cart screens, the address selection handed back to the order page,
 * and the current order. Other classes read and write these public statics directly with no
 * locking, so the values depend on the order in which screens set them. The only logic is the
 * avatar map setup run at class load and the mapping of an order's status codes to display text.
 */
package cn.com.gy.guanyib2c.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.login.adapter.FragmentTabAdapter;
import cn.com.gy.guanyib2c.activity.shoppingCar.adapter.ShoppingCarItemAdapter;
import cn.com.gy.guanyib2c.model.center.ItemCollect;
import cn.com.gy.guanyib2c.model.center.Order;
import cn.com.gy.guanyib2c.model.login.CommonInfo;
import cn.com.gy.guanyib2c.model.login.Member;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.model.seach.ItemCategory;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局常量及全局静态变量（登录会员、购物车、各界面间共享的控件与状态等）。
 * 退出登录时由 MainApplication.destroyData() 重置其中与会员相关的部分。
 */
public class Constants {

	/**
	 * Private constructor: the class is only a holder of static members and is never instantiated.
	 */
	private Constants() {
	}

	/* ============================== 常量 ============================== */

	/** 图片服务 Erpapi/Tool/show?o=图片地址 后追加的缩略图尺寸参数（100x100） */
	public static final String API_PICTURE_URL_END_100x100 = "&w=100&h=100";

	/** 首页未读消息数量的查询间隔（秒）：距上次查询超过该秒数（或超过1分钟）时重新查询 */
	public static final long queryMsgCountBetween = 30L;

	/* ============================== 会员 / 商城信息 ============================== */

	/** 登录的会员信息（未登录时为空的Member，m_id为空；不会为null，destroyData会读取其首页html） */
	public static Member member_info = new Member();

	/** 商城公共信息（客服电话、登录/注册页图片等），启动时从接口获取 */
	public static CommonInfo commonInfo;

	/** 商品分类列表，启动时从接口获取 */
	public static List<ItemCategory> listItemCategory = new ArrayList<ItemCategory>();

	/** 会员的商品收藏列表（用于标注商品是否已收藏） */
	public static List<ItemCollect> listItemCollect = new ArrayList<ItemCollect>();

	/** 用户反馈（摇一摇反馈）开关："true"开启，"false"关闭；保存在SD卡 feedback.txt */
	public static String feedBack;

	/** 上次查询未读消息数量的时间（yyyy-MM-dd HH:mm:ss），为空表示还没查询过 */
	public static String lastQueryMsgCountStrTime;

	/* ============================== 版本更新 ============================== */

	/** 是否检测到新版本可下载 */
	public static boolean isVersionDowload = false;
	/** 新版本下载地址 */
	public static String versionDowloadUrl;
	/** 新版本版本号 */
	public static String versionNewCode;
	/** 新版本更新说明 */
	public static String versionNewContent;

	/* ============================== 主界面 / 底部导航 ============================== */

	/** MainActivity 底部导航的 RadioGroup */
	public static RadioGroup mRadioGroup;

	/** MainActivity 底部导航与Fragment切换的适配器 */
	public static FragmentTabAdapter fragmentTabAdapter;

	/** 首页标题栏的消息红点 */
	public static BadgeView home_mStayEvaluateBadge;

	/** 分类搜索页标题栏的消息红点 */
	public static BadgeView seach_mStayEvaluateBadge;

	/* ============================== 个人中心 ============================== */

	/** 个人中心：头像 */
	public static ImageView center_imag_head;
	/** 个人中心：登录按钮 */
	public static ImageView center_login_button;
	/** 个人中心：会员名称 / 欢迎语 */
	public static TextView center_member_name;
	/** 个人中心：会员其他信息 */
	public static TextView center_member_other_info;
	/** 个人中心：积分、余额所在布局 */
	public static LinearLayout center_member_info_lay;
	/** 个人中心：积分 */
	public static TextView center_member_info_points;
	/** 个人中心：余额 */
	public static TextView center_member_info_amount;

	/** 可选头像图片：key 为图片资源ID的字符串（存入SD卡 myCenterImage.txt 的就是它），value 为资源ID */
	public static Map<String, Integer> myCenterheadImages = new LinkedHashMap<String, Integer>();

	static {
		// This block runs after myCenterheadImages is initialised only because that field is
		// declared above it. If the block were moved above the field, the field initialiser would
		// replace the filled map with an empty one.
		initMyCenterImage();
	}

	/**
	 * 初始化可选的会员头像图片
	 */
	public static void initMyCenterImage() {
		try {
			// The field is public and not final, so other code may have set it to null before this
			// call.
			if (myCenterheadImages == null) {
				myCenterheadImages = new LinkedHashMap<String, Integer>();
			}
			// Clearing first makes repeated calls idempotent: the map always ends up with exactly
			// the listed drawables, in order.
			myCenterheadImages.clear();
			int[] images = { R.drawable.touxianga };
			for (int image : images) {
				// The key is the resource id as decimal text from String.valueOf, so any stored
				// key must use the same form to find its image.
				myCenterheadImages.put(String.valueOf(image), image);
			}
		} catch (Exception e) {
			// A failure is only printed, which can leave the map partly filled or empty.
			e.printStackTrace();
		}
	}

	/* ============================== 商品列表右侧菜单 ============================== */

	/** 右侧菜单：注销 / 登陆注册 */
	public static TextView right_menu_exit_system;
	/** 右侧菜单：会员名称 */
	public static TextView right_menu_name_textview;

	/* ============================== 商品详情 ============================== */

	/** 当前商品的图文详情（手机端描述） */
	public static String goodsInfo_app_desc;
	/** 当前商品的规格参数 */
	public static String goodsInfo_productParams;

	/** 促销列表中正在倒计时的控件（离开页面时停止并清空） */
	public static List<TimerTextView> listTimerTextView = new ArrayList<TimerTextView>();
	/** 促销商品详情页中正在倒计时的控件 */
	public static List<TimerTextView> listTimerTextViewByPage = new ArrayList<TimerTextView>();

	/* ============================== 购物车 / 下单 ============================== */

	/** 购物车中的商品 */
	public static List<CarGoodsInfo> listOrderItem = new ArrayList<CarGoodsInfo>();

	/** 要结算的商品（货品ID pdt_id 列表） */
	public static List<String> confirmListOrderItem = new ArrayList<String>();

	/** 购物车列表适配器 */
	public static ShoppingCarItemAdapter shoppingCarItemAdapter;

	/** 购物车标题中的商品数量 "(n)" */
	public static TextView shoppingCar_goodsSum;

	/* ============================== 收货地址 ============================== */

	/** 为true表示从下单页进入地址列表，选中地址后带回下单页 */
	public static boolean is_addAdress_return_order = false;
	/** 为true则这次点击的是修改地址，为false则是新增地址 */
	public static boolean is_addAdress_Update = false;
	/** 选中带回下单页的地址：地址ID */
	public static String addAdress_return_order_ra_id = "";
	/** 选中带回下单页的地址：收货人 */
	public static String addAdress_return_order_name = "";
	/** 选中带回下单页的地址：电话 */
	public static String addAdress_return_order_telephone = "";
	/** 选中带回下单页的地址：省市区 */
	public static String addAdress_return_order_address = "";
	/** 选中带回下单页的地址：详细地址 */
	public static String addAdress_return_order_detailAddress = "";

	/* ============================== 订单 ============================== */

	/** 当前查看的订单详情（申请售后/评价时使用） */
	public static Order orderDetail;

	/**
	 * 订单状态文字。
	 * <ul>
	 * <li>o_status：1正常，2已取消（取消订单后置为2），3暂停，4完成，5已确认收货（确认收货后置为5，可评价）；</li>
	 * <li>o_pay_status：0未付款，1已付款，2付款处理中，3部分付款；</li>
	 * <li>oi_ship_status（订单商品的发货状态）：0待发货，1仓库准备中，2已发货，3缺货，4退货。</li>
	 * </ul>
	 * 正常订单按 未付款 → 待付款，已付款未发货 → 待发货，已发货 → 已发货（待收货）显示。
	 */
	public static String getOrderStatus_TWO(Order order) {
		// The mapping works in three tiers: o_status first, then o_pay_status for normal orders,
		// then ship status for paid ones. Any exception yields an empty string.
		try {
			// A null order shows no status text rather than throwing.
			if (order == null) {
				return "";
			}
			String status = order.getO_status();
			if ("2".equals(status)) {
				return "已取消";
			} else if ("3".equals(status)) {
				return "已暂停";
			} else if ("4".equals(status)) {
				return "交易完成";
			} else if ("5".equals(status)) {
				return "已收货";
			} else if (!"1".equals(status)) {
				return "";
			}

			// 正常订单：看付款状态
			String payStatus = order.getO_pay_status();
			// isEmpty also treats whitespace and the text "null" as empty, so an order without a
			// pay status counts as unpaid.
			if (GyUtils.isEmpty(payStatus) || "0".equals(payStatus)) {
				return "待付款";
			} else if ("2".equals(payStatus)) {
				return "付款处理中";
			} else if ("3".equals(payStatus)) {
				return "部分付款";
			}

			// 已付款：看发货状态（以订单商品的发货状态为准，取不到再用订单上的）
			String shipStatus = null;
			// Pay status "1", and any pay code not listed above, falls through to here and is
			// treated as paid.
			List<GoodsInfo> listGoodsInfo = order.getListGoodsInfo();
			// Only the first goods line is consulted; the ship states of the other lines are
			// ignored.
			if (GyUtils.isNotEmpty(listGoodsInfo) && GyUtils.isNotEmpty(listGoodsInfo.get(0))) {
				shipStatus = listGoodsInfo.get(0).getOi_ship_status();
			}
			// Example: the first line has ship status "" and the order has "2", so shipStatus
			// becomes "2" and the result is shipped (已发货).
			if (GyUtils.isEmpty(shipStatus)) {
				shipStatus = order.getOi_ship_status();
			}
			if ("2".equals(shipStatus)) {
				return "已发货";
			} else if ("3".equals(shipStatus)) {
				return "缺货";
			} else if ("4".equals(shipStatus)) {
				return "已退货";
			}
			// Codes 0 and 1, an unknown code, or no ship status at all are all shown as awaiting
			// shipment.
			return "待发货";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
