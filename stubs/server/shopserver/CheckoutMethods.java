/*
 * Part of the stand-in API server (see ShopServer): checkout and payment.
 * The shop's logistics (快递 with its freight rule, 门店自提), payment ways, coupon/point settings
 * and invoice contents are set here; the price of a checkout is worked out from the selected
 * rows (sgp; group-buy and seckill rows at the promotion's price, see PromotionMethods), the logistics,
 * a coupon (csn) and points, and an order is made from the same.
 */
package shopserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CheckoutMethods {
	/** Logistics (model/shoppingCar/LogisticInfo keys) plus freight and the goods total from which it is free. */
	static final List<Map<String, Object>> LOGISTICS = new ArrayList<Map<String, Object>>();
	/** Payment ways (model/shoppingCar/OrdersPayments keys). */
	static final List<Map<String, Object>> PAYMENTS = new ArrayList<Map<String, Object>>();
	/** Coupons and points on; consumed_rate 1 = 100 points to one yuan. */
	static final Map<String, Object> COUPON_POINT = Shop.record("coupon_status", "1", "point_status", "1", "consumed_rate", "1");
	static final String PAY_RETURN = "http://www.shop.example/Ucenter/Payment/synPayReturn";

	static {
		LOGISTICS.add(Shop.record("lt_id", "1", "lc_id", "1", "lc_name", "顺丰快递", "lt_name", "快递配送", "lt_status", "1",
				"freight", "10.00", "free_from", "199.00"));
		LOGISTICS.add(Shop.record("lt_id", "2", "lc_id", "2", "lc_name", "门店自提", "lt_name", "自提", "lt_status", "1",
				"freight", "0.00", "free_from", "0.00"));
		PAYMENTS.add(Shop.record("pc_id", "9", "pc_custom_name", "支付宝手机支付", "pc_abbreviation", "WAPALIPAY", "pc_status", "1"));
		PAYMENTS.add(Shop.record("pc_id", "6", "pc_custom_name", "货到付款", "pc_abbreviation", "DELIVERY", "pc_status", "1"));
	}

	static void register(final ShopServer server) {
		final Shop shop = server.shop;
		// 配送方式（含运费）：按收货地址与所选商品，以 lt_id 为键
		server.on("fx.get.logistic.list", "logistic_list_get_response", params -> logistics(shop, params));
		server.on("fx.logistic.list.get", "logistic_list_get_response", params -> {
			shop.member(params.get("m_id"));
			return logistics(shop, params);
		});
		server.on("fx.orders.payments.get", null, params -> Shop.record("order_payments", PAYMENTS));
		server.on("fx.couponpoint.status.get", null, params -> COUPON_POINT);
		server.on("fx.get.invoice.data", "Invoice_Data_response", params -> Shop.record("invoice_content", "明细,办公用品,电脑配件,耗材"));
		// 结算可用优惠券：会员未用、在有效期内、满足使用金额（cart_items 为未编码的 sgp）
		server.on("fx.checkout.available.coupons.get", null, params -> {
			shop.member(params.get("m_id"));
			BigDecimal total = BigDecimal.ZERO;
			for (String row : params.get("cart_items").split(";")) {
				String[] each = row.split(",");
				total = total.add(new BigDecimal((String) shop.product(each[1]).get("pdt_sale_price")).multiply(new BigDecimal(each[2])));
			}
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> coupon : shop.coupons) {
				if (usable(coupon, params.get("m_id")) && total.compareTo(new BigDecimal((String) coupon.get("c_condition_money"))) >= 0) {
					found.add(coupon);
				}
			}
			return found;
		});
		// 结算可用积分：会员的积分
		server.on("fx.checkout.available.points.get", null, params ->
				Shop.record("points", shop.member(params.get("m_id")).get("total_point")));
		// 下单前的价格：商品、运费、优惠券、积分
		server.on("fx.confirm.order", "Confirm_order_response", params -> price(shop, params));
		// 生成订单：选中的行成为订单，离开购物车，扣库存、优惠券、积分
		server.on("fx.order.add.doit", "Order_confirm_response", params -> {
			if (params.get("ra_id") == null || params.get("ra_id").length() == 0) {
				throw new ShopServer.Fault("请填写地址ID");
			}
			Map<String, Object> member = shop.member(params.get("m_id"));
			Map<String, Object> address = address(shop, params);
			Map<String, Object> logistic = logistic(params.get("lt_id"));
			Map<String, Object> payment = Shop.find(PAYMENTS, "pc_id", params.get("pc_id"), "请选择支付方式");
			List<String[]> rows = CartMethods.sgp(params.get("sgp"));
			for (String[] each : rows) {
				Map<String, Object> product = shop.product(each[1]);
				if (CartMethods.number(each[2]) > CartMethods.number(product.get("pdt_stock"))) {
					throw new ShopServer.Fault(shop.goods((String) product.get("g_id")).get("g_name") + "库存不足");
				}
				PromotionMethods.check(shop, params.get("m_id"), each);
			}
			Map<String, Object> price = price(shop, params);
			String o_id = shop.nextId();
			List<Map<String, Object>> goodsData = new ArrayList<Map<String, Object>>();
			int goodsNum = 0;
			for (String[] each : rows) {
				Map<String, Object> product = shop.product(each[1]);
				Map<String, Object> goods = shop.goods((String) product.get("g_id"));
				String unit = Shop.money(PromotionMethods.price(shop, each));
				Map<String, Object> row = Shop.record("g_id", goods.get("g_id"), "g_name", goods.get("g_name"), "oi_g_name", goods.get("g_name"),
						"g_picture", goods.get("g_picture"), "pdt_id", product.get("pdt_id"), "pdt_sale_price", unit,
						"oi_price", unit, "oi_nums", each[2], "oi_ship_status", "0", "is_have_comment", "0");
				goodsData.add(row);
				goodsNum += CartMethods.number(each[2]);
				product.put("pdt_stock", String.valueOf(CartMethods.number(product.get("pdt_stock")) - CartMethods.number(each[2])));
				if (PromotionMethods.sell(shop, each)) { // 团购/秒杀的行：记下活动，不动购物车
					row.put("type", each[3]);
					row.put("type_id", each[4]);
				} else {
					shop.cart(params.get("m_id")).removeIf(cart -> cart.get("pdt_id").equals(each[1]));
				}
			}
			Map<String, Object> order = Shop.record("o_id", o_id, "po_id", o_id, "m_id", params.get("m_id"),
					"o_status", "1", "o_pay_status", "0", "oi_ship_status", "0",
					"o_goods_total_price", price.get("o_goods_all_saleprice"), "o_cost_freight", price.get("o_cost_freight"),
					"o_coupon_menoy", price.get("o_coupon_menoy"), "o_coupon", params.get("csn"), "o_discount", price.get("o_point_money"),
					"o_freeze_point", price.get("o_freeze_point"), "o_all_price", price.get("o_all_price"), "o_pay", "0.00",
					"o_payment", payment.get("pc_custom_name"), "lt_id", logistic.get("lt_id"), "lc_id", logistic.get("lc_id"),
					"lc_name", logistic.get("lc_name"), "o_receiver_name", address.get("ra_name"),
					"o_receiver_mobile", address.get("ra_mobile_phone"), "o_receiver_telphone", address.get("ra_phone"),
					"o_receiver_state", address.get("province"), "o_receiver_city", address.get("city"),
					"o_receiver_county", address.get("district"), "o_receiver_address", address.get("ra_detail"),
					"o_receiver_zipcode", address.get("ra_post_code"), "o_receiver_time", params.get("o_receiver_time"),
					"o_buyer_comments", params.get("o_buyer_comments"), "is_invoice", params.get("is_on"),
					"invoice_name", params.get("invoice_name"), "invoice_content", params.get("invoice_content"),
					"o_create_time", Shop.now(), "o_update_time", Shop.now(), "goods_num", String.valueOf(goodsNum),
					"goods_data", goodsData);
			shop.orders.add(order);
			if (params.get("csn") != null && params.get("csn").length() > 0) {
				Map<String, Object> coupon = Shop.find(shop.coupons, "c_sn", params.get("csn"), "优惠券不可用");
				coupon.put("c_is_use", "1");
				coupon.put("c_used_id", params.get("m_id"));
				coupon.put("c_order_id", o_id);
			}
			member.put("total_point", String.valueOf(CartMethods.number(member.get("total_point"))
					- CartMethods.number(price.get("o_freeze_point"))));
			return Shop.record("po_id", o_id, "payment", payment.get("pc_custom_name"), "create_time", order.get("o_create_time"),
					"total_sale_price", price.get("o_all_price"), "total_trade_price", price.get("o_all_price"),
					"total_freight_price", price.get("o_cost_freight"));
		});
		// 订单支付参数：支付宝手机收银台页面（属性用单引号：客户端会去掉双引号），完成链接回到商城的同步返回地址
		server.on("fx.order.pay.params", "Order_pay_response", params -> {
			Map<String, Object> order = order(shop, params.get("m_id"), params.get("oid"));
			if (!"1".equals(order.get("o_status"))) {
				throw new ShopServer.Fault("订单状态不允许支付");
			}
			if ("1".equals(order.get("o_pay_status"))) {
				throw new ShopServer.Fault("订单已支付");
			}
			return "<html><body><h3>支付宝收银台</h3><p>订单号：" + order.get("o_id") + "</p><p>应付金额：" + order.get("o_all_price")
					+ "</p><a id='pay' href='" + PAY_RETURN + "?out_trade_no=" + order.get("o_id") + "'>确认付款</a></body></html>";
		});
		// 订单付款回调：按订单自己的付款状态答 success / fail（付款是结算方的事，这里不代为标记）
		server.on("fx.order.pay.call.back", "Order_pay_callback_response", params -> {
			String tradeNo = null;
			for (String pair : params.get("bankback").split("&")) {
				if (pair.startsWith("out_trade_no=")) {
					tradeNo = pair.substring("out_trade_no=".length());
				}
			}
			Map<String, Object> order = order(shop, params.get("m_id"), tradeNo);
			return Shop.record("orderStatus", "1".equals(order.get("o_pay_status")) ? "success" : "fail");
		});
	}

	static Map<String, Object> order(Shop shop, String m_id, String id) throws ShopServer.Fault {
		shop.member(m_id);
		for (Map<String, Object> order : Shop.where(shop.orders, "m_id", m_id)) {
			if (order.get("o_id").equals(id) || String.valueOf(order.get("po_id")).equals(id)) {
				return order;
			}
		}
		throw new ShopServer.Fault("订单不存在");
	}

	static Map<String, Object> address(Shop shop, Map<String, String> params) throws ShopServer.Fault {
		Map<String, Object> address = Shop.find(shop.addresses, "ra_id", params.get("ra_id"), "收货地址不存在");
		if (params.get("m_id") != null && !address.get("m_id").equals(params.get("m_id"))) {
			throw new ShopServer.Fault("收货地址不存在");
		}
		return address;
	}

	static Map<String, Object> logistic(String lt_id) throws ShopServer.Fault {
		return Shop.find(LOGISTICS, "lt_id", lt_id, "请选择配送方式");
	}

	static BigDecimal freight(Map<String, Object> logistic, BigDecimal goods) {
		BigDecimal freeFrom = new BigDecimal((String) logistic.get("free_from"));
		return freeFrom.signum() > 0 && goods.compareTo(freeFrom) >= 0 ? BigDecimal.ZERO : new BigDecimal((String) logistic.get("freight"));
	}

	static BigDecimal goodsTotal(Shop shop, String sgp) throws ShopServer.Fault {
		BigDecimal total = BigDecimal.ZERO;
		for (String[] each : CartMethods.sgp(sgp)) {
			total = total.add(PromotionMethods.price(shop, each).multiply(new BigDecimal(CartMethods.number(each[2]))));
		}
		return total;
	}

	static Map<String, Object> logistics(Shop shop, Map<String, String> params) throws ShopServer.Fault {
		address(shop, params);
		BigDecimal goods = goodsTotal(shop, params.get("sgp"));
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		for (Map<String, Object> logistic : LOGISTICS) {
			Map<String, Object> each = new LinkedHashMap<String, Object>(logistic);
			each.remove("freight");
			each.remove("free_from");
			each.put("logistic_price", Shop.money(freight(logistic, goods)));
			reply.put((String) logistic.get("lt_id"), each);
		}
		return reply;
	}

	static boolean usable(Map<String, Object> coupon, String m_id) {
		String now = Shop.now();
		return String.valueOf(m_id).equals(coupon.get("c_user_id")) && "0".equals(coupon.get("c_is_use"))
				&& now.compareTo((String) coupon.get("c_start_time")) >= 0 && now.compareTo((String) coupon.get("c_end_time")) <= 0;
	}

	/** The price of a checkout (model/shoppingCar/CouponPrice keys): goods, freight, coupon csn, points. */
	static Map<String, Object> price(Shop shop, Map<String, String> params) throws ShopServer.Fault {
		Map<String, Object> member = shop.member(params.get("m_id"));
		BigDecimal goods = goodsTotal(shop, params.get("sgp"));
		BigDecimal freight = freight(logistic(params.get("lt_id")), goods);
		BigDecimal coupon = BigDecimal.ZERO;
		String csn = params.get("csn");
		if (csn != null && csn.length() > 0) {
			Map<String, Object> found = Shop.find(shop.coupons, "c_sn", csn, "优惠券不可用");
			if (!usable(found, params.get("m_id"))) {
				throw new ShopServer.Fault("优惠券不可用");
			}
			if (goods.compareTo(new BigDecimal((String) found.get("c_condition_money"))) < 0) {
				throw new ShopServer.Fault("订单金额未满足优惠券使用条件");
			}
			BigDecimal money = new BigDecimal((String) found.get("c_money"));
			coupon = "1".equals(found.get("c_type"))
					? goods.multiply(BigDecimal.ONE.subtract(money)).setScale(2, RoundingMode.HALF_UP) : money;
			// 优惠金额大于商品金额时不抵扣（客户端提示）
			if (coupon.compareTo(goods) > 0) {
				coupon = BigDecimal.ZERO;
			}
		}
		int points = CartMethods.number(params.get("point"));
		if (points < 0 || points > CartMethods.number(member.get("total_point"))) {
			throw new ShopServer.Fault("积分不足");
		}
		BigDecimal pointMoney = new BigDecimal(points).divide(
				new BigDecimal((String) COUPON_POINT.get("consumed_rate")).multiply(new BigDecimal(100)), 2, RoundingMode.DOWN);
		if (pointMoney.compareTo(goods.subtract(coupon)) > 0) {
			pointMoney = BigDecimal.ZERO;
			points = 0;
		}
		BigDecimal all = goods.add(freight).subtract(coupon).subtract(pointMoney);
		return Shop.record("o_goods_all_saleprice", Shop.money(goods), "o_goods_all_price", Shop.money(goods),
				"o_cost_freight", Shop.money(freight), "o_coupon_menoy", Shop.money(coupon), "o_point_money", Shop.money(pointMoney),
				"o_freeze_point", String.valueOf(points), "o_promotion_price", "0.00", "o_discount", "0.00",
				"o_goods_discount", "0.00", "o_bonus_money", "0.00", "o_cards_money", "0.00", "o_all_price", Shop.money(all));
	}
}
