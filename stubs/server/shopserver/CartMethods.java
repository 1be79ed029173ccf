/*
 * Part of the stand-in API server (see ShopServer): the member's cart.
 */
package shopserver;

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
		// 购物车获取：ary_cart 以货品ID为键
		server.on("fx.carts.get", "Carts_response", params -> {
			shop.member(params.get("m_id"));
			Map<String, Object> aryCart = new LinkedHashMap<String, Object>();
			for (Map<String, Object> row : shop.cart(params.get("m_id"))) {
				aryCart.put((String) row.get("pdt_id"), cartGoods(shop, row));
			}
			return Shop.record("ary_cart", aryCart);
		});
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
