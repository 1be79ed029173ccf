/*
 * Part of the stand-in API server (see ShopServer): the member's cart.
 */
package shopserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CartMethods {
	static void register(final ShopServer server) {
		final Shop shop = server.shop;
		// 添加购物车：同一货品累加数量，不超过库存
		server.on("fx.add.cart", "Cart_add_response", params -> {
			shop.member(params.get("m_id"));
			Map<String, Object> product = shop.product(params.get("pdt_id"));
			int num = number(params.get("num"));
			if (num <= 0) {
				throw new ShopServer.Fault("商品数量不正确！");
			}
			List<Map<String, Object>> cart = shop.cart(params.get("m_id"));
			Map<String, Object> row = null;
			for (Map<String, Object> each : cart) {
				if (each.get("pdt_id").equals(product.get("pdt_id"))) {
					row = each;
				}
			}
			int total = num + (row == null ? 0 : number(row.get("pdt_nums")));
			if (total > number(product.get("pdt_stock"))) {
				throw new ShopServer.Fault("库存不足！");
			}
			if (row == null) {
				cart.add(Shop.record("pdt_id", product.get("pdt_id"), "pdt_nums", String.valueOf(total)));
			} else {
				row.put("pdt_nums", String.valueOf(total));
			}
			return Shop.record("status", "success");
		});
		// 购物车获取：ary_cart 以货品ID为键；带 sgp（选中的 g_id,pdt_id,num;… 的Base64）时另算选中行的金额与赠品
		server.on("fx.carts.get", "Carts_response", params -> {
			shop.member(params.get("m_id"));
			Map<String, Object> aryCart = new LinkedHashMap<String, Object>();
			for (Map<String, Object> row : shop.cart(params.get("m_id"))) {
				aryCart.put((String) row.get("pdt_id"), cartGoods(shop, row));
			}
			Map<String, Object> reply = Shop.record("ary_cart", aryCart);
			if (params.get("sgp") != null && params.get("sgp").length() > 0) {
				// 数量以购物车为准：选中的货品里不在购物车中的不计
				BigDecimal price = BigDecimal.ZERO;
				int nums = 0;
				for (String[] each : sgp(params.get("sgp"))) {
					for (Map<String, Object> row : shop.cart(params.get("m_id"))) {
						if (row.get("pdt_id").equals(each[1])) {
							int num = number(row.get("pdt_nums"));
							price = price.add(new BigDecimal((String) shop.product(each[1]).get("pdt_sale_price")).multiply(new BigDecimal(num)));
							nums += num;
						}
					}
				}
				String all = Shop.money(price);
				reply.put("ary_price_data", Shop.record("all_price", all, "all_pdt_price", all, "total_price", all,
						"pre_price", "0.00", "all_nums", String.valueOf(nums), "all_weight", "0", "consume_point", "0",
						"reward_point", "0", "is_use_point", "1"));
				reply.put("cart_gifts_data", new ArrayList<Object>());
			}
			return reply;
		});
		// 修改购物车数量：货品须在购物车中，数量大于0且不超过库存
		server.on("fx.edit.cart", "Update_carts_response", params -> {
			Map<String, Object> row = row(shop, params);
			int num = number(params.get("num"));
			if (num <= 0) {
				throw new ShopServer.Fault("商品数量不正确");
			}
			if (num > number(shop.product(params.get("pdt_id")).get("pdt_stock"))) {
				throw new ShopServer.Fault("库存不足");
			}
			row.put("pdt_nums", String.valueOf(num));
			return Shop.record("status", "success");
		});
		// 删除购物车商品
		server.on("fx.remove.cart", "Remove_carts_response", params -> {
			shop.cart(params.get("m_id")).remove(row(shop, params));
			return Shop.record("status", "success");
		});
	}

	/** The member's cart row of pdt_id, or a fault. */
	static Map<String, Object> row(Shop shop, Map<String, String> params) throws ShopServer.Fault {
		shop.member(params.get("m_id"));
		return Shop.find(shop.cart(params.get("m_id")), "pdt_id", params.get("pdt_id"), "购物车中没有该商品");
	}

	/** The selected rows of an sgp parameter (Base64 of "g_id,pdt_id,num[,type,type_id];…"), each split on ','. */
	static List<String[]> sgp(String base64) throws ShopServer.Fault {
		List<String[]> rows = new ArrayList<String[]>();
		String text;
		try {
			text = new String(Base64.getMimeDecoder().decode(base64.replace(' ', '+')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new ShopServer.Fault("商品参数不正确");
		}
		for (String each : text.split(";")) {
			String[] row = each.split(",");
			if (row.length < 3) {
				throw new ShopServer.Fault("商品参数不正确");
			}
			rows.add(row);
		}
		return rows;
	}

	/** A cart row as model/shoppingCar/CarGoodsInfo reads it. */
	static Map<String, Object> cartGoods(Shop shop, Map<String, Object> row) throws ShopServer.Fault {
		Map<String, Object> product = shop.product((String) row.get("pdt_id"));
		Map<String, Object> goods = shop.goods((String) product.get("g_id"));
		StringBuilder spec = new StringBuilder();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) product.get("spec")).entrySet()) {
			spec.append(spec.length() > 0 ? " " : "").append(e.getKey()).append(":").append(e.getValue());
		}
		return Shop.record("g_id", goods.get("g_id"), "g_name", goods.get("g_name"), "g_picture", goods.get("g_picture"),
				"g_sn", "G" + goods.get("g_id"), "pdt_id", product.get("pdt_id"), "pdt_sn", product.get("pdt_sn"),
				"pdt_nums", row.get("pdt_nums"), "pdt_stock", product.get("pdt_stock"),
				"pdt_sale_price", product.get("pdt_sale_price"), "market_price", product.get("pdt_market_price"),
				"pdt_spec", spec.toString(), "type_id", "0");
	}

	static int number(Object value) {
		try {
			return Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
