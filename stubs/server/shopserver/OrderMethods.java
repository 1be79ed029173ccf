/*
 * Part of the stand-in API server (see ShopServer): my orders, comments on bought goods and after-sales.
 *
 * Orders (shop.orders) are model/center/Order records: o_status 1 normal, 2 cancelled, 5 received;
 * o_pay_status 0 unpaid, 1 paid; goods_data rows are model/seach/GoodsInfo records (g_id, pdt_id, oi_g_name,
 * oi_price, oi_nums, oi_ship_status 0 waiting / 2 shipped, is_have_comment 0 / 1). The after-sale fields of an
 * order (is_refund, allow_refund_money, refund_status, refund_goods_status) are worked out from shop.refunds
 * when an order is sent. After-sales (shop.refunds) are model/center/AfterSale records with goods_info rows.
 */
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderMethods {
	/** After-sale reasons: type 1 refund, type 2 return. */
	static final List<String> REFUND_REASONS = Arrays.asList("拍错/多拍/不想要", "协商一致退款", "未按约定时间发货", "其他");
	static final List<String> RETURN_REASONS = Arrays.asList("商品质量问题", "商品与描述不符", "尺码不合适", "收到商品破损", "其他");

	static void register(final ShopServer server) {
		final Shop shop = server.shop;
		seed(shop);

		// 历史订单获取：status 0 全部，1 已取消，2 待付款；page 从0开始，按下单时间倒序
		server.on("fx.order.get", "Order_list_response", params -> {
			shop.member(params.get("m_id"));
			String status = params.get("status");
			if (!Arrays.asList("0", "1", "2").contains(status)) {
				throw new ShopServer.Fault("订单状态不正确！");
			}
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : Shop.where(shop.orders, "m_id", params.get("m_id"))) {
				boolean cancelled = "2".equals(order.get("o_status"));
				boolean toPay = "1".equals(order.get("o_status")) && "0".equals(order.get("o_pay_status"));
				if ("0".equals(status) || ("1".equals(status) && cancelled) || ("2".equals(status) && toPay)) {
					found.add(order);
				}
			}
			Collections.sort(found, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return String.valueOf(b.get("o_create_time")).compareTo(String.valueOf(a.get("o_create_time")));
				}
			});
			int page;
			try {
				page = Integer.parseInt(params.get("page"));
			} catch (NumberFormatException e) {
				throw new ShopServer.Fault("页码不正确！");
			}
			List<Map<String, Object>> reply = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : Shop.page(found, String.valueOf(page + 1), params.get("pagesize"))) {
				reply.add(view(shop, order));
			}
			return reply;
		});
		// 订单详情
		server.on("fx.order.detail.get", "Order_detail_response", params -> view(shop, own(shop, params)));
		// 关闭订单：只有未付款的正常订单可以取消
		server.on("fx.order.trade.close", "Trade_close_response", params -> {
			Map<String, Object> order = own(shop, params);
			if (!"1".equals(order.get("o_status")) || !"0".equals(order.get("o_pay_status"))) {
				throw new ShopServer.Fault("该订单不能取消！");
			}
			order.put("o_status", "2");
			order.put("o_update_time", Shop.now());
			return new ShopServer.Raw("success");
		});
		// 订单收货：已付款且商品都已发货的订单
		server.on("fx.order.receipt", "Order_receipt_response", params -> {
			Map<String, Object> order = own(shop, params);
			if (!"1".equals(order.get("o_status")) || !"1".equals(order.get("o_pay_status")) || !shipped(order)) {
				throw new ShopServer.Fault("该订单还未发货，不能确认收货！");
			}
			order.put("o_status", "5");
			order.put("o_update_time", Shop.now());
			return new ShopServer.Raw("success");
		});
		// 发布评价：已收货订单中的商品；已评价过的商品再提交为追加评论
		server.on("fx.add.goods.comment", "Comment_goods_add_response", params -> {
			Map<String, Object> member = shop.member(params.get("m_id"));
			Map<String, Object> order = own(shop, params);
			if (!"5".equals(order.get("o_status")) && !"4".equals(order.get("o_status"))) {
				throw new ShopServer.Fault("确认收货后才能评价！");
			}
			Map<String, Object> row = Shop.find(rows(order), "g_id", params.get("g_id"), "该订单中没有这个商品！");
			String content = params.get("gcom_content") == null ? "" : params.get("gcom_content").trim();
			if (content.isEmpty() || content.length() > 150) {
				throw new ShopServer.Fault("评论内容为1到150个字！");
			}
			String id = shop.nextId();
			if ("1".equals(row.get("is_have_comment"))) {
				Map<String, Object> first = null;
				for (Map<String, Object> comment : Shop.where(shop.comments, "o_id", order.get("o_id"))) {
					if (comment.get("g_id").equals(row.get("g_id"))) {
						first = comment;
					}
				}
				if (first == null) {
					throw new ShopServer.Fault("未找到原评论！");
				}
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> recomments = (List<Map<String, Object>>) first.get("recomment");
				if (recomments == null) {
					recomments = new ArrayList<Map<String, Object>>();
					first.put("recomment", recomments);
				}
				recomments.add(Shop.record("gcom_id", id, "gcom_order_id", order.get("o_id"), "gcom_content", content,
						"gcom_create_time", Shop.now(), "gcom_contacts", member.get("m_name"), "gcom_pics", ""));
				return Shop.record("gcom_id", id, "m_id", member.get("m_id"), "g_id", row.get("g_id"), "o_id",
						order.get("o_id"), "gcom_content", content, "gcom_parentid", first.get("gcom_id"),
						"gcom_create_time", Shop.now());
			}
			int stars;
			try {
				stars = Math.round(Float.parseFloat(params.get("gcom_star_score")));
			} catch (Exception e) {
				stars = 0;
			}
			if (stars < 1 || stars > 5) {
				throw new ShopServer.Fault("请选择1到5星评分！");
			}
			Map<String, Object> comment = Shop.record("gcom_id", id, "m_id", member.get("m_id"), "g_id", row.get("g_id"),
					"o_id", order.get("o_id"), "gcom_title", params.get("gcom_title") == null ? "" : params.get("gcom_title"),
					"gcom_content", content, "gcom_mbname", member.get("m_name"), "gcom_contacts", "",
					"gcom_star_score", String.valueOf(stars), "gcom_verify", "1", "gcom_status", "1", "gcom_parentid", "0",
					"gcom_create_time", Shop.now(), "gcom_update_time", Shop.now());
			shop.comments.add(comment);
			row.put("is_have_comment", "1");
			return new LinkedHashMap<String, Object>(comment);
		});
		// 退款理由获取：type 1 退款，2 退货
		server.on("fx.refunse.reason.get", "Refunds_reason_response", params -> reasons(params.get("type")));
		// 申请退款/退货
		server.on("fx.refunse.apply", "Refunds_apply_response", params -> {
			Map<String, Object> member = shop.member(params.get("m_id"));
			Map<String, Object> order = own(shop, params);
			String type = params.get("or_refund_type");
			boolean paid = "1".equals(order.get("o_pay_status"))
					&& ("1".equals(order.get("o_status")) || "5".equals(order.get("o_status")));
			if (!paid || !("1".equals(type) ? "1" : "2").equals(isRefund(shop, order))) {
				throw new ShopServer.Fault("1".equals(type) ? "该订单不能申请退款！" : "该订单不能申请售后！");
			}
			String reason = params.get("ary_reason");
			if (reason == null || !reasons(type).contains(reason)) {
				throw new ShopServer.Fault("1".equals(type) ? "请选择退款原因！" : "请选择退货原因！");
			}
			BigDecimal money;
			try {
				money = new BigDecimal(params.get("application_money").trim());
			} catch (Exception e) {
				throw new ShopServer.Fault("退款金额不正确！");
			}
			BigDecimal allowed = allowRefund(shop, order);
			if (money.signum() <= 0 || money.compareTo(allowed) > 0) {
				throw new ShopServer.Fault("退款金额须大于0且不得高于￥" + Shop.money(allowed) + "！");
			}
			String logiNo = params.get("od_logi_no") == null ? "" : params.get("od_logi_no").trim();
			if ("2".equals(type) && "1".equals(params.get("th_radio")) && logiNo.isEmpty()) {
				throw new ShopServer.Fault("请输入退货物流单号！");
			}
			List<Map<String, Object>> goodsInfo = new ArrayList<Map<String, Object>>();
			int total = 0;
			for (String item : String.valueOf(params.get("inputNum")).split(";")) {
				String[] pdtNum = item.split(":");
				if (item.trim().isEmpty()) {
					continue;
				}
				Map<String, Object> row = Shop.find(rows(order), "pdt_id", pdtNum[0], "该订单中没有这个商品！");
				int num = pdtNum.length > 1 ? CartMethods.number(pdtNum[1]) : 0;
				if (num <= 0 || num > CartMethods.number(row.get("oi_nums"))) {
					throw new ShopServer.Fault("退货数量不正确！");
				}
				total += num;
				goodsInfo.add(Shop.record("g_id", row.get("g_id"), "pdt_id", row.get("pdt_id"), "oi_pic", row.get("g_picture"),
						"oi_price", row.get("oi_price"), "refund_num", String.valueOf(num), "oi_g_name", row.get("oi_g_name")));
			}
			if (goodsInfo.isEmpty()) {
				throw new ShopServer.Fault("请选择需要退货的商品！");
			}
			String id = shop.nextId();
			String picture = "";
			String data = params.get("or_picture") == null ? "" : params.get("or_picture");
			if (!data.isEmpty()) {
				int comma = data.indexOf(";base64,");
				try {
					if (!data.startsWith("data:image/") || comma < 0 || Base64.getDecoder().decode(data.substring(comma + 8)).length == 0) {
						throw new IllegalArgumentException();
					}
				} catch (IllegalArgumentException e) {
					throw new ShopServer.Fault("凭证图片格式不正确！");
				}
				picture = "/Public/Uploads/aftersale/" + id + "." + data.substring(11, data.indexOf(';'));
			}
			String now = Shop.now();
			Map<String, Object> refund = Shop.record("or_id", id,
					"or_return_sn", ("1".equals(type) ? "TK" : "TH") + now.substring(0, 10).replace("-", "") + id,
					"o_id", order.get("o_id"), "m_id", member.get("m_id"), "m_name", member.get("m_name"),
					"or_money", Shop.money(money), "or_refund_type", type, "or_reason", reason,
					"or_buyer_memo", params.get("or_buyer_memo") == null ? "" : params.get("or_buyer_memo"),
					"or_seller_memo", "", "or_processing_status", "0", "or_service_verify", "0", "or_finance_verify", "0",
					"or_return_logic_sn", logiNo, "or_picture", picture, "or_create_time", now, "or_update_time", now,
					"1".equals(type) ? "refund_status" : "refund_goods_status", "1".equals(type) ? "退款申请中" : "退货申请中",
					"o_goods_all_price", order.get("o_goods_total_price"), "refund_unms", String.valueOf(total),
					"goods_info", goodsInfo);
			shop.refunds.add(refund);
			return Shop.record("status", "SUCCESS", "or_id", id);
		});
		// 退款申请列表：page 从1开始，按申请时间倒序；没有时答复提示
		server.on("fx.refunse.list.get", "Refunds_list_response", params -> {
			shop.member(params.get("m_id"));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>(Shop.where(shop.refunds, "m_id", params.get("m_id")));
			Collections.reverse(found);
			List<Map<String, Object>> page = Shop.page(found, params.get("page"), params.get("pagesize"));
			if (page.isEmpty()) {
				throw new ShopServer.Fault("获取售后列表失败或还没有售后信息");
			}
			return Shop.record("lists", Shop.record("list", page));
		});
	}

	/** The member's own order (o_id and m_id of the call). */
	static Map<String, Object> own(Shop shop, Map<String, String> params) throws ShopServer.Fault {
		shop.member(params.get("m_id"));
		Map<String, Object> order = Shop.find(shop.orders, "o_id", params.get("o_id"), "订单不存在！");
		if (!String.valueOf(order.get("m_id")).equals(params.get("m_id"))) {
			throw new ShopServer.Fault("订单不存在！");
		}
		return order;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> rows(Map<String, Object> order) {
		Object rows = order.get("goods_data");
		return rows instanceof List ? (List<Map<String, Object>>) rows : new ArrayList<Map<String, Object>>();
	}

	static boolean shipped(Map<String, Object> order) {
		for (Map<String, Object> row : rows(order)) {
			if (!"2".equals(row.get("oi_ship_status"))) {
				return false;
			}
		}
		return !rows(order).isEmpty();
	}

	static List<String> reasons(String type) throws ShopServer.Fault {
		if ("1".equals(type)) {
			return REFUND_REASONS;
		} else if ("2".equals(type)) {
			return RETURN_REASONS;
		}
		throw new ShopServer.Fault("售后类型不正确！");
	}

	/** What may still be asked back: the order's total less the after-sales not refused. */
	static BigDecimal allowRefund(Shop shop, Map<String, Object> order) {
		BigDecimal allowed = new BigDecimal(String.valueOf(order.get("o_all_price")));
		for (Map<String, Object> refund : Shop.where(shop.refunds, "o_id", order.get("o_id"))) {
			if (!"-1".equals(refund.get("or_processing_status"))) {
				allowed = allowed.subtract(new BigDecimal(String.valueOf(refund.get("or_money"))));
			}
		}
		return allowed.max(BigDecimal.ZERO);
	}

	/** 1: may ask for a refund (paid, not shipped); 2: may ask for a return (shipped); 0: neither. */
	static String isRefund(Shop shop, Map<String, Object> order) {
		boolean paid = "1".equals(order.get("o_pay_status"))
				&& ("1".equals(order.get("o_status")) || "5".equals(order.get("o_status")));
		for (Map<String, Object> refund : Shop.where(shop.refunds, "o_id", order.get("o_id"))) {
			if ("0".equals(refund.get("or_processing_status"))) {
				return "0";
			}
		}
		if (!paid || allowRefund(shop, order).signum() <= 0) {
			return "0";
		}
		return shipped(order) ? "2" : "1";
	}

	/** An order as the app reads it: the record with its after-sale fields and goods count. */
	static Map<String, Object> view(Shop shop, Map<String, Object> order) {
		Map<String, Object> view = new LinkedHashMap<String, Object>(order);
		int num = 0;
		for (Map<String, Object> row : rows(order)) {
			num += CartMethods.number(row.get("oi_nums"));
		}
		view.put("goods_num", String.valueOf(num));
		view.put("is_refund", isRefund(shop, order));
		view.put("allow_refund_money", Shop.money(allowRefund(shop, order)));
		for (Map<String, Object> refund : Shop.where(shop.refunds, "o_id", order.get("o_id"))) {
			view.remove("refund_status");
			view.remove("refund_goods_status");
			String key = refund.containsKey("refund_status") ? "refund_status" : "refund_goods_status";
			view.put(key, refund.get(key));
		}
		return view;
	}

	/** Member 1's orders in each state; member 2 has one of his own. */
	static void seed(Shop shop) {
		order(shop, "20261125001", "1", "2026-11-25 09:30:00", "1", "0", null, "101", "01", "2", "301", "01", "1");
		order(shop, "20261122001", "1", "2026-11-22 15:10:00", "1", "1", null, "201", "02", "1");
		order(shop, "20261120001", "1", "2026-11-20 11:00:00", "1", "1", new String[] { "顺丰速运", "SF1234567890" },
				"202", "01", "1", "102", "02", "1");
		order(shop, "20261110001", "1", "2026-11-10 20:45:00", "5", "1", new String[] { "中通快递", "ZT998877" },
				"102", "01", "1", "103", "02", "1");
		order(shop, "20261105001", "1", "2026-11-05 08:00:00", "2", "0", null, "101", "04", "1");
		order(shop, "20261101001", "2", "2026-11-01 12:00:00", "1", "0", null, "301", "01", "3");
	}

	/** An order: o_id, m_id, time, o_status, o_pay_status, logistics (shipped) or null, then g_id, SKU suffix, num… */
	static void order(Shop shop, String o_id, String m_id, String time, String status, String payStatus,
			String[] logistics, String... goods) {
		try {
			addOrder(shop, o_id, m_id, time, status, payStatus, logistics, goods);
		} catch (ShopServer.Fault e) {
			throw new IllegalStateException("seed order " + o_id, e);
		}
	}

	static void addOrder(Shop shop, String o_id, String m_id, String time, String status, String payStatus,
			String[] logistics, String... goods) throws ShopServer.Fault {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < goods.length; i += 3) {
			Map<String, Object> item = shop.goods(goods[i]);
			Map<String, Object> product = shop.product(goods[i] + goods[i + 1]);
			BigDecimal price = new BigDecimal((String) product.get("pdt_sale_price"));
			total = total.add(price.multiply(new BigDecimal(goods[i + 2])));
			rows.add(Shop.record("g_id", item.get("g_id"), "pdt_id", product.get("pdt_id"), "g_picture", item.get("g_picture"),
					"oi_g_name", item.get("g_name"), "oi_price", Shop.money(price), "oi_nums", goods[i + 2],
					"oi_ship_status", logistics == null ? "0" : "2", "is_have_comment", "0"));
		}
		BigDecimal freight = new BigDecimal("10.00");
		Map<String, Object> address = Shop.find(shop.addresses, "ra_id", "1", "");
		shop.orders.add(Shop.record("o_id", o_id, "m_id", m_id, "o_create_time", time, "o_update_time", time,
				"o_status", status, "o_pay_status", payStatus, "o_pay_time", "1".equals(payStatus) ? time : "",
				"o_goods_total_price", Shop.money(total), "o_cost_freight", Shop.money(freight), "o_discount", "0.00",
				"o_coupon_menoy", "0.00", "o_all_price", Shop.money(total.add(freight)),
				"o_receiver_name", "2".equals(m_id) ? "李四" : address.get("ra_name"), "o_receiver_mobile", address.get("ra_mobile_phone"),
				"o_receiver_state", address.get("province"), "o_receiver_city", address.get("city"),
				"o_receiver_county", address.get("district"), "o_receiver_address", address.get("ra_detail"),
				"o_receiver_zipcode", address.get("ra_post_code"), "shop_name", shop.commonInfo.get("GY_SHOP_TITLE"),
				"od_logi_name", logistics == null ? "" : logistics[0], "od_logi_no", logistics == null ? "" : logistics[1],
				"deliver_status", logistics == null ? "" : "已发货", "oi_ship_status", logistics == null ? "0" : "2",
				"goods_data", rows));
	}
}
