/*
 * Part of the stand-in API server (see ShopServer): goods lists, item pages, specs, comments and favourites.
 */
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CatalogueMethods {
	static void register(final ShopServer server) {
		final Shop shop = server.shop;
		seedComments(shop);

		// 商品列表：按分类（含下级分类）、品牌、商品ID、关键词筛选；按价格、销量、上架时间排序（1 升序、2 降序）；page 从 0 开始
		server.on("fx.goods.list.get", null, params -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> goods : shop.goods) {
				if (filled(params.get("cate_id")) && !inCategory(shop, goods, params.get("cate_id"))) {
					continue;
				}
				if (filled(params.get("brand_id")) && !params.get("brand_id").equals(goods.get("brand"))) {
					continue;
				}
				if (filled(params.get("g_id")) && !("," + params.get("g_id") + ",").contains("," + goods.get("g_id") + ",")) {
					continue;
				}
				if (filled(params.get("keyword"))
						&& !((String) goods.get("g_name")).toLowerCase().contains(params.get("keyword").trim().toLowerCase())) {
					continue;
				}
				found.add(goods);
			}
			sort(found, "price", params.get("price"), true);
			sort(found, "g_salenum", params.get("salenum"), true);
			sort(found, "list_time", params.get("updatetime"), false);
			List<Map<String, Object>> reply = new ArrayList<Map<String, Object>>();
			String page = filled(params.get("page")) ? String.valueOf(CartMethods.number(params.get("page")) + 1) : "";
			for (Map<String, Object> goods : Shop.page(found, page, params.get("pagesize"))) {
				reply.add(Shop.record("g_id", goods.get("g_id"), "g_name", goods.get("g_name"), "g_picture", goods.get("g_picture"),
						"g_salenum", goods.get("g_salenum"), "price", goods.get("price"), "mprice", goods.get("mprice"),
						"pdt_sale_price", goods.get("price"), "pdt_market_price", goods.get("mprice"),
						"list_time", goods.get("list_time")));
			}
			return reply;
		});
		// 商品详情：{"item":[商品]}，含 skus.sku（货品）与 item_imgs.item_img（图片）
		server.on("fx.item.get", "item_get_response", params -> {
			Map<String, Object> goods = shop.goods(params.get("num_iid"));
			List<Map<String, Object>> products = Shop.where(shop.products, "g_id", goods.get("g_id"));
			List<Map<String, Object>> skus = new ArrayList<Map<String, Object>>();
			int stock = 0;
			for (Map<String, Object> product : products) {
				skus.add(sku(product));
				stock += CartMethods.number(product.get("pdt_stock"));
			}
			List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
			for (int i = 2; i <= 3; i++) {
				images.add(Shop.record("url", "http://img.shop.example/goods/" + goods.get("g_id") + "_" + i + ".jpg"));
			}
			Map<String, Object> item = Shop.record("g_id", goods.get("g_id"), "num_iid", goods.get("g_id"),
					"g_name", goods.get("g_name"), "title", goods.get("title"), "g_picture", goods.get("g_picture"),
					"pic_url", goods.get("pic_url"), "price", goods.get("price"), "mprice", goods.get("mprice"),
					"num", String.valueOf(stock), "skuid", products.get(0).get("pdt_id"), "list_time", goods.get("list_time"),
					"approve_status", goods.containsKey("approve_status") ? goods.get("approve_status") : "onsale",
					"mobile_show", "1", "app_desc", goods.get("app_desc"), "itemextraunsaleprop", goods.get("itemextraunsaleprop"),
					"skus", Shop.record("sku", skus), "item_imgs", Shop.record("item_img", images));
			return Shop.record("item", Collections.singletonList(item));
		});
		// 商品的所有规格：[{sku_name, sku_value:[…]}]，无规格的商品为空数组
		server.on("fx.Good.Spec.Get", "Spec_response", params -> {
			shop.goods(params.get("g_id"));
			List<Map<String, Object>> specs = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> product : Shop.where(shop.products, "g_id", params.get("g_id"))) {
				for (Map.Entry<?, ?> e : ((Map<?, ?>) product.get("spec")).entrySet()) {
					Map<String, Object> spec = null;
					for (Map<String, Object> each : specs) {
						if (each.get("sku_name").equals(e.getKey())) {
							spec = each;
						}
					}
					if (spec == null) {
						spec = Shop.record("sku_name", e.getKey(), "sku_value", new ArrayList<Object>());
						specs.add(spec);
					}
					List<Object> values = (List<Object>) spec.get("sku_value");
					if (!values.contains(e.getValue())) {
						values.add(e.getValue());
					}
				}
			}
			return specs;
		});
		// 商品评价（分页，page 从 1 开始，每页 pageSize 条），新的在前
		server.on("fx.get.goods.comment", "get_goods_comment_response", params -> {
			shop.goods(params.get("g_id"));
			List<Map<String, Object>> found = Shop.where(shop.comments, "g_id", params.get("g_id"));
			Collections.sort(found, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return String.valueOf(b.get("gcom_create_time")).compareTo(String.valueOf(a.get("gcom_create_time")));
				}
			});
			List<Map<String, Object>> page = Shop.page(found, params.get("page"), params.get("pageSize"));
			if (page.isEmpty()) {
				throw new ShopServer.Fault("查询数据为空");
			}
			return page;
		});
		// 评价星级统计：平均分（一位小数），没有评价为 0
		server.on("fx.get.goods.comment.stars", "get_goods_comment_stars_response", params -> {
			shop.goods(params.get("g_id"));
			BigDecimal total = BigDecimal.ZERO;
			int count = 0;
			for (Map<String, Object> comment : Shop.where(shop.comments, "g_id", params.get("g_id"))) {
				try {
					total = total.add(new BigDecimal(String.valueOf(comment.get("gcom_star_score"))));
					count++;
				} catch (NumberFormatException e) {
					// 没有星级的评价不计入
				}
			}
			return Shop.record("score", count == 0 ? "0" : total.divide(new BigDecimal(count), 1, BigDecimal.ROUND_HALF_UP).toPlainString());
		});
		// 添加收藏
		server.on("fx.item.collect.add", "item_collect_add_response", params -> {
			shop.member(params.get("m_id"));
			shop.goods(params.get("g_id"));
			if (favourite(shop, params.get("m_id"), params.get("g_id")) != null) {
				throw new ShopServer.Fault("该商品已在收藏夹中！");
			}
			shop.favourites.add(Shop.record("m_id", params.get("m_id"), "g_id", params.get("g_id")));
			return Shop.record("status", "true");
		});
		// 删除收藏
		server.on("fx.item.collect.delete", "item_collect_delete_response", params -> {
			shop.member(params.get("m_id"));
			Map<String, Object> favourite = favourite(shop, params.get("m_id"), params.get("g_id"));
			if (favourite == null) {
				throw new ShopServer.Fault("该商品不在收藏夹中！");
			}
			shop.favourites.remove(favourite);
			return Shop.record("status", "true");
		});
		// 收藏列表：{"lists":{"list":[…]}}，新收藏的在前；nums 为收藏该商品的人数
		server.on("fx.item.collect.list.get", "Collects_list_response", params -> {
			shop.member(params.get("m_id"));
			List<Map<String, Object>> mine = Shop.where(shop.favourites, "m_id", params.get("m_id"));
			Collections.reverse(mine);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> favourite : Shop.page(mine, params.get("page"), params.get("pagesize"))) {
				Map<String, Object> goods = shop.goods((String) favourite.get("g_id"));
				list.add(Shop.record("g_id", goods.get("g_id"), "g_name", goods.get("g_name"), "g_sn", "G" + goods.get("g_id"),
						"g_price", goods.get("price"), "g_picture", goods.get("g_picture"),
						"nums", String.valueOf(Shop.where(shop.favourites, "g_id", goods.get("g_id")).size())));
			}
			return Shop.record("lists", Shop.record("list", list));
		});
	}

	/** A few comments with stars for two goods (model/seach/GoodsComment keys). */
	private static void seedComments(Shop shop) {
		shop.comments.add(comment("1", "101", "王五", "5", "很好", "面料舒服，尺码标准。", "2026-11-10 09:00:00"));
		shop.comments.add(comment("2", "101", "赵六", "4", "不错", "颜色和图片一致。", "2026-11-12 09:00:00"));
		Map<String, Object> third = comment("3", "101", "孙七", "4", "还行", "洗过一次有点缩水。", "2026-11-15 09:00:00");
		third.put("reply", Shop.record("gcom_id", "31", "gcom_content", "建议冷水手洗。", "gcom_create_time", "2026-11-16 09:00:00"));
		third.put("recomment", new ArrayList<Object>(Collections.singletonList(Shop.record("gcom_id", "32",
				"gcom_content", "按建议洗了，没再缩。", "gcom_create_time", "2026-11-20 09:00:00"))));
		shop.comments.add(third);
		shop.comments.add(comment("4", "201", "周八", "5", "流畅", "运行很快，拍照清楚。", "2026-10-01 09:00:00"));
		shop.comments.add(comment("5", "201", "吴九", "3", "一般", "电池不太耐用。", "2026-10-05 09:00:00"));
	}

	private static Map<String, Object> comment(String id, String g_id, String name, String stars, String title, String content,
			String time) {
		return Shop.record("gcom_id", id, "m_id", "2", "g_id", g_id, "o_id", "", "gcom_title", title, "gcom_content", content,
				"gcom_mbname", name, "gcom_contacts", name, "gcom_star_score", stars, "gcom_status", "1", "gcom_verify", "1",
				"gcom_parentid", "0", "gcom_create_time", time);
	}

	/** A product as model/seach/GoodsStandardDetail reads it. */
	private static Map<String, Object> sku(Map<String, Object> product) {
		return Shop.record("sku_id", product.get("pdt_id"), "num_iid", product.get("g_id"), "properties_name", properties(product),
				"quantity", product.get("pdt_stock"), "price", product.get("pdt_sale_price"), "mprice", product.get("pdt_market_price"));
	}

	/** The product's specs as "颜色:白色;尺码:M". */
	private static String properties(Map<String, Object> product) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) product.get("spec")).entrySet()) {
			text.append(text.length() > 0 ? ";" : "").append(e.getKey()).append(":").append(e.getValue());
		}
		return text.toString();
	}

	/** Whether the goods is in the category or one of its sub-categories. */
	private static boolean inCategory(Shop shop, Map<String, Object> goods, String cid) {
		if (cid.equals(goods.get("cid"))) {
			return true;
		}
		for (Map<String, Object> category : shop.categories) {
			if (cid.equals(category.get("cid")) && category.get("sub") != null) {
				for (Object sub : (List<?>) category.get("sub")) {
					if (goods.get("cid").equals(((Map<?, ?>) sub).get("cid"))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Sorts by the key when order is 1 (ascending) or 2 (descending); numbers compare as money. */
	private static void sort(List<Map<String, Object>> records, final String key, String order, final boolean number) {
		if (!"1".equals(order) && !"2".equals(order)) {
			return;
		}
		Comparator<Map<String, Object>> ascending = new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				String x = String.valueOf(a.get(key));
				String y = String.valueOf(b.get(key));
				return number ? new BigDecimal(x).compareTo(new BigDecimal(y)) : x.compareTo(y);
			}
		};
		Collections.sort(records, "1".equals(order) ? ascending : Collections.reverseOrder(ascending));
	}

	private static Map<String, Object> favourite(Shop shop, String m_id, String g_id) {
		for (Map<String, Object> favourite : Shop.where(shop.favourites, "m_id", m_id)) {
			if (String.valueOf(favourite.get("g_id")).equals(g_id)) {
				return favourite;
			}
		}
		return null;
	}

	private static boolean filled(String value) {
		return value != null && value.trim().length() > 0;
	}
}
