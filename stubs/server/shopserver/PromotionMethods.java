/*
 * Part of the stand-in API server (see ShopServer): group buys and seckills.
 */
package shopserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PromotionMethods {
	static void register(final ShopServer server) {
		final Shop shop = server.shop;
		// 团购：开始、结束时间相对于现在，进行中的、未开始的各有几个，另有一个已结束的和一个已取消的
		groupBuy(shop, "1", "101", "纯棉男士T恤 限时团购", "59.00", -24, 2, "3", 50, 12);
		groupBuy(shop, "2", "201", "华为 Mate 手机 团购价", "3599.00", -2, 72, "1", 30, 28);
		groupBuy(shop, "3", "301", "坚果礼盒 团购", "66.00", 5, 48, "5", 100, 0);
		groupBuy(shop, "4", "102", "男士休闲裤 团购", "129.00", 30, 96, "2", 40, 0);
		groupBuy(shop, "5", "103", "女士羊毛衫 团购", "239.00", -72, -24, "2", 40, 40);
		groupBuy(shop, "6", "202", "索尼 降噪耳机 团购", "999.00", -1, 24, "1", 20, 0).put("is_active", "2");
		// 秒杀：同样有进行中、未开始、已结束的
		seckill(shop, "1", "202", "索尼 降噪耳机 秒杀", "899.00", -1, 3, 10, 4);
		seckill(shop, "2", "102", "男士休闲裤 秒杀", "99.00", -5, 20, 20, 19);
		seckill(shop, "3", "101", "纯棉男士T恤 秒杀", "39.00", 2, 4, 30, 0);
		seckill(shop, "4", "103", "女士羊毛衫 秒杀", "199.00", -48, -47, 10, 10);

		// 团购列表：type 1 未开始，2 进行中；已结束、未审核、已删除、已下架的不列出；按页返回
		server.on("fx.bulk.get", "bulk_list_response", params -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> groupBuy : shop.groupBuys) {
				if ("1".equals(groupBuy.get("is_active")) && "0".equals(groupBuy.get("deleted"))
						&& "1".equals(groupBuy.get("gp_goodshow_status"))
						&& inList(params.get("type"), groupBuy.get("gp_start_time"), groupBuy.get("gp_end_time"))) {
					found.add(groupBuy);
				}
			}
			return lists(found, params, "gp_start_time", "gp_end_time");
		});
		// 秒杀列表：同上
		server.on("fx.spike.get", "spike_list_response", params -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> seckill : shop.seckills) {
				if ("1".equals(seckill.get("sp_status"))
						&& inList(params.get("type"), seckill.get("sp_start_time"), seckill.get("sp_end_time"))) {
					found.add(seckill);
				}
			}
			return lists(found, params, "sp_start_time", "sp_end_time");
		});
	}

	/** Whether a promotion belongs to the list of `type`: 1 not started yet, 2 in progress (started, not ended). */
	private static boolean inList(String type, Object start, Object end) throws ShopServer.Fault {
		String now = Shop.now();
		if ("1".equals(type)) {
			return now.compareTo((String) start) < 0;
		} else if ("2".equals(type)) {
			return now.compareTo((String) start) >= 0 && now.compareTo((String) end) < 0;
		}
		throw new ShopServer.Fault("活动类型错误！");
	}

	/** One page of the list as {"lists":{"list":[…]}}: not started by start time, in progress by end time. */
	private static Object lists(List<Map<String, Object>> found, Map<String, String> params,
			final String start, final String end) throws ShopServer.Fault {
		final String key = "1".equals(params.get("type")) ? start : end;
		Collections.sort(found, (a, b) -> ((String) a.get(key)).compareTo((String) b.get(key)));
		List<Map<String, Object>> page = Shop.page(found, params.get("page"), params.get("pagesize"));
		if (page.isEmpty()) {
			throw new ShopServer.Fault("查询数据为空");
		}
		return Collections.singletonMap("lists", Collections.singletonMap("list", page));
	}

	/**
	 * The group buy or seckill that a checkout row "g_id,pdt_id,num,bulk|spike,id" (OrderActivity's sgp) buys in,
	 * or null for a plain row; it must be on and in progress, for the row's goods.
	 */
	static Map<String, Object> of(Shop shop, String[] row) throws ShopServer.Fault {
		if (row.length < 5) {
			return null;
		}
		boolean bulk = "bulk".equals(row[3]);
		if (!bulk && !"spike".equals(row[3])) {
			throw new ShopServer.Fault("商品参数不正确");
		}
		String p = bulk ? "gp_" : "sp_";
		Map<String, Object> promotion = Shop.find(bulk ? shop.groupBuys : shop.seckills, p + "id", row[4], "活动不存在");
		boolean on = bulk ? "1".equals(promotion.get("is_active")) && "0".equals(promotion.get("deleted"))
				&& "1".equals(promotion.get("gp_goodshow_status")) : "1".equals(promotion.get("sp_status"));
		String now = Shop.now();
		if (!on || now.compareTo((String) promotion.get(p + "start_time")) < 0 || now.compareTo((String) promotion.get(p + "end_time")) >= 0) {
			throw new ShopServer.Fault("活动未开始或已结束");
		}
		if (!promotion.get("g_id").equals(row[0]) || !row[0].equals(shop.product(row[1]).get("g_id"))) {
			throw new ShopServer.Fault("商品参数不正确");
		}
		return promotion;
	}

	/** The unit price of a checkout row: the promotion's price (gp_price / sp_price), else the SKU's. */
	static BigDecimal price(Shop shop, String[] row) throws ShopServer.Fault {
		Map<String, Object> promotion = of(shop, row);
		return new BigDecimal((String) (promotion == null ? shop.product(row[1]).get("pdt_sale_price")
				: promotion.get("bulk".equals(row[3]) ? "gp_price" : "sp_price")));
	}

	/** A member may buy a row: no more than is left, a group buy up to gp_per_number each, a seckill one each. */
	static void check(Shop shop, String m_id, String[] row) throws ShopServer.Fault {
		Map<String, Object> promotion = of(shop, row);
		if (promotion == null) {
			return;
		}
		boolean bulk = "bulk".equals(row[3]);
		String p = bulk ? "gp_" : "sp_";
		int num = CartMethods.number(row[2]);
		int bought = 0; // 该会员未取消的订单里已买的
		for (Map<String, Object> order : Shop.where(shop.orders, "m_id", m_id)) {
			for (Object each : (List<?>) order.get("goods_data")) {
				Map<?, ?> goods = (Map<?, ?>) each;
				if (!"2".equals(order.get("o_status")) && row[3].equals(goods.get("type")) && row[4].equals(goods.get("type_id"))) {
					bought += CartMethods.number(goods.get("oi_nums"));
				}
			}
		}
		if (num < 1 || num > CartMethods.number(promotion.get(p + "number")) - CartMethods.number(promotion.get(p + "now_number"))) {
			throw new ShopServer.Fault("库存不足");
		} else if (!bulk && num > 1) {
			throw new ShopServer.Fault("秒杀商品每次只能购买一件");
		} else if (!bulk && bought > 0) {
			throw new ShopServer.Fault("秒杀商品每人只能购买一件");
		} else if (bulk && CartMethods.number(promotion.get("gp_per_number")) > 0
				&& bought + num > CartMethods.number(promotion.get("gp_per_number"))) {
			throw new ShopServer.Fault("大于限购数量");
		}
	}

	/** Counts an ordered row as sold in its promotion (gp_now_number / sp_now_number); false for a plain row. */
	static boolean sell(Shop shop, String[] row) throws ShopServer.Fault {
		Map<String, Object> promotion = of(shop, row);
		if (promotion == null) {
			return false;
		}
		String key = "bulk".equals(row[3]) ? "gp_now_number" : "sp_now_number";
		promotion.put(key, String.valueOf(CartMethods.number(promotion.get(key)) + CartMethods.number(row[2])));
		return true;
	}

	/** A time `hours` from now, as the shop writes times. */
	private static String hoursFromNow(int hours) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
	}

	/** A group buy of a goods at `price`: `number` on offer, `sold` of them sold, at most `perMember` each. */
	private static Map<String, Object> groupBuy(Shop shop, String gp_id, String g_id, String title, String price,
			int startHours, int endHours, String perMember, int number, int sold) {
		Map<String, Object> goods = Shop.where(shop.goods, "g_id", g_id).get(0);
		Map<String, Object> groupBuy = Shop.record("gp_id", gp_id, "gp_title", title, "g_id", g_id,
				"gp_picture", goods.get("g_picture"), "gp_start_time", hoursFromNow(startHours),
				"gp_end_time", hoursFromNow(endHours), "gp_price", price, "cust_price", goods.get("price"),
				"gp_number", String.valueOf(number), "gp_now_number", String.valueOf(sold), "gp_per_number", perMember,
				"gp_mobile_desc", "<p>" + title + "：限时团购，数量有限。</p>", "gp_desc", title,
				"gp_goodshow_status", "1", "is_active", "1", "deleted", "0", "is_deposit", "0",
				"gp_is_baoyou", "0", "gp_create_time", hoursFromNow(-240));
		shop.groupBuys.add(groupBuy);
		return groupBuy;
	}

	/** A seckill of a goods at `price`: `number` on offer, `sold` of them sold. */
	private static Map<String, Object> seckill(Shop shop, String sp_id, String g_id, String title, String price,
			int startHours, int endHours, int number, int sold) {
		Map<String, Object> goods = Shop.where(shop.goods, "g_id", g_id).get(0);
		Map<String, Object> seckill = Shop.record("sp_id", sp_id, "sp_title", title, "g_id", g_id,
				"sp_picture", goods.get("g_picture"), "sp_start_time", hoursFromNow(startHours),
				"sp_end_time", hoursFromNow(endHours), "sp_price", price, "cust_price", goods.get("price"),
				"sp_number", String.valueOf(number), "sp_now_number", String.valueOf(sold), "sp_send_point", "10",
				"sp_mobile_desc", "<p>" + title + "：限时秒杀，每人一件。</p>", "sp_desc", title,
				"sp_status", "1", "sp_create_time", hoursFromNow(-240));
		shop.seckills.add(seckill);
		return seckill;
	}
}
