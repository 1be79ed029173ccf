/*
 * Part of the stand-in API server (see ShopServer): coupons.
 * Coupons to collect are the ones nobody owns yet (c_user_id empty), offered by name: collecting one
 * gives the member one unowned coupon of that name (c_user_id, c_receive_time); one of each name a member.
 */
package shopserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CouponMethods {
	static void register(final ShopServer server) {
		final Shop shop = server.shop;
		// 可领取的折扣券：两张同名，两位会员各可领一张
		for (String c_id : new String[] { "21", "22" }) {
			shop.coupons.add(Shop.record("c_id", c_id, "c_name", "全场9折券", "c_sn", "CP00" + c_id, "c_type", "1",
					"c_money", "0.90", "c_condition_money", "50.00", "c_start_time", "2026-01-01 00:00:00",
					"c_end_time", "2099-12-31 23:59:59", "c_user_id", "", "c_is_use", "0"));
		}
		// 我的优惠券：未使用的在前，分页（p 从 1 起，page_size）
		server.on("fx.my.coupons.get", null, params -> {
			shop.member(params.get("m_id"));
			List<Map<String, Object>> mine = Shop.where(shop.coupons, "c_user_id", params.get("m_id"));
			mine.sort(Comparator.comparing((Map<String, Object> c) -> "1".equals(c.get("c_is_use")))
					.thenComparing(c -> Integer.parseInt(String.valueOf(c.get("c_id")))));
			return Shop.record("list", Shop.page(mine, params.get("p"), params.get("page_size")));
		});
		// 可领取的优惠券：现金券 xjList、折扣券 zkList，每个名称一项，会员已领的 is_receive 为 1
		server.on("fx.available.coupons.get", null, params -> {
			shop.member(params.get("m_id"));
			Map<String, Map<String, Object>> offered = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> coupon : shop.coupons) {
				boolean mine = String.valueOf(coupon.get("c_user_id")).equals(params.get("m_id"));
				if ("".equals(coupon.get("c_user_id")) || mine && coupon.containsKey("c_receive_time")) {
					Map<String, Object> shown = offered.get(coupon.get("c_name"));
					if (shown == null) {
						shown = new LinkedHashMap<String, Object>(coupon);
						shown.put("c_user_id", "");
						shown.put("is_receive", "0");
						offered.put((String) coupon.get("c_name"), shown);
					}
				}
			}
			List<Map<String, Object>> xjList = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> zkList = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> shown : offered.values()) {
				if (!Shop.where(Shop.where(shop.coupons, "c_user_id", params.get("m_id")), "c_name", shown.get("c_name")).isEmpty()) {
					shown.put("is_receive", "1");
				}
				("1".equals(shown.get("c_type")) ? zkList : xjList).add(shown);
			}
			return Shop.record("xjList", xjList, "zkList", zkList);
		});
		// 领取优惠券（cname 为优惠券名称）：每个名称每位会员一张
		server.on("fx.collect.coupon.doit", null, params -> {
			shop.member(params.get("m_id"));
			if (!Shop.where(Shop.where(shop.coupons, "c_user_id", params.get("m_id")), "c_name", params.get("cname")).isEmpty()) {
				throw new ShopServer.Fault("您已领取过该优惠券");
			}
			for (Map<String, Object> coupon : Shop.where(shop.coupons, "c_name", params.get("cname"))) {
				if ("".equals(coupon.get("c_user_id"))) {
					if (Shop.now().compareTo(String.valueOf(coupon.get("c_end_time"))) > 0) {
						throw new ShopServer.Fault("该优惠券已过期");
					}
					coupon.put("c_user_id", params.get("m_id"));
					coupon.put("c_receive_time", Shop.now());
					return Shop.record("status", "1", "message", "领取成功！");
				}
			}
			throw new ShopServer.Fault("该优惠券已领完");
		});
	}
}
