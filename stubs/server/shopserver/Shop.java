/*
 * Part of the stand-in API server (see ShopServer): the small in-memory shop it works on.
 * Records are plain maps whose keys are the field names the app's model classes read
 * (model/login/Member, model/seach/GoodsInfo, model/center/MemberAddress, …), so that a record,
 * or a copy of it, can be sent as the reply.
 */
package shopserver;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Shop {
	/** The shop's common settings (fx.get.common.info). */
	public final Map<String, Object> commonInfo = record(
			"GY_SHOP_TITLE", "冠乐购", "GY_SHOP_SERVER_PHONE", "400-800-1234",
			"GY_SHOP_OPEN", "1", "GY_MUST_LOGIN", "0",
			"APP_LOGIN_PIC", "http://img.shop.example/login.png",
			"APP_REGISTER_PIC", "http://img.shop.example/register.png");

	/** Goods categories, each with its `sub` categories (fx.get.goods.cat). */
	public final List<Map<String, Object>> categories = new ArrayList<Map<String, Object>>();

	/** Members (model/login/Member keys); m_password holds the MD5 the app sends. */
	public final List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();

	/** Goods (model/seach/GoodsInfo keys) plus cid (category), brand and g_stock. */
	public final List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();

	/** Products: one SKU of a goods each (pdt_id, g_id, spec: name → value, pdt_sale_price, pdt_stock). */
	public final List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();

	/** Each member's cart: m_id → rows (pdt_id, pdt_nums, selected). */
	public final Map<String, List<Map<String, Object>>> carts = new HashMap<String, List<Map<String, Object>>>();

	/** Receiving addresses (model/center/MemberAddress keys). */
	public final List<Map<String, Object>> addresses = new ArrayList<Map<String, Object>>();

	/** Orders (model/center/Order keys); goods_data holds the order's rows. */
	public final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();

	/** Favourites: m_id and g_id. */
	public final List<Map<String, Object>> favourites = new ArrayList<Map<String, Object>>();

	/** Member messages (model/login/Message keys) plus m_id. */
	public final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();

	/** Goods comments (model/seach/GoodsComment keys). */
	public final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();

	/** Group buys (model/seach/GroupPurchase keys) and seckills (model/seach/SeckillPurchase keys). */
	public final List<Map<String, Object>> groupBuys = new ArrayList<Map<String, Object>>();
	public final List<Map<String, Object>> seckills = new ArrayList<Map<String, Object>>();

	/** Coupons (model/center/Coupon keys): a member's own have c_user_id set; others can be collected. */
	public final List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();

	/** After-sales applications (model/center/AfterSale keys). */
	public final List<Map<String, Object>> refunds = new ArrayList<Map<String, Object>>();

	private int lastId = 1000;

	public Shop() {
		categories.add(category("1", "服装", category("11", "男装"), category("12", "女装")));
		categories.add(category("2", "数码", category("21", "手机"), category("22", "耳机")));
		categories.add(category("3", "食品", category("31", "零食")));

		members.add(record("m_id", "1", "m_name", "zhangsan", "m_password", md5("123456"),
				"m_real_name", "张三", "m_mobile", "13800000001", "m_status", "1",
				"total_point", "500", "m_balance", "200.00"));
		members.add(record("m_id", "2", "m_name", "lisi", "m_password", md5("abc123"),
				"m_real_name", "李四", "m_mobile", "13800000002", "m_status", "1",
				"total_point", "0", "m_balance", "0.00"));

		goods("101", "11", "优衣库", "纯棉男士T恤", "79.00", "99.00", 120, "2026-11-01 10:00:00",
				"颜色", new String[] { "白色", "黑色" }, "尺码", new String[] { "M", "L" });
		goods("102", "11", "海澜之家", "男士休闲裤", "159.00", "199.00", 45, "2026-10-15 10:00:00",
				"尺码", new String[] { "30", "32" });
		goods("103", "12", "优衣库", "女士羊毛衫", "299.00", "399.00", 80, "2026-11-20 10:00:00",
				"颜色", new String[] { "米色", "灰色" });
		goods("201", "21", "华为", "华为 Mate 手机", "3999.00", "4299.00", 300, "2026-09-01 10:00:00",
				"内存", new String[] { "128G", "256G" });
		goods("202", "22", "索尼", "索尼 降噪耳机", "1299.00", "1599.00", 60, "2026-11-25 10:00:00");
		goods("301", "31", "三只松鼠", "坚果礼盒", "88.00", "108.00", 900, "2026-08-01 10:00:00");

		addresses.add(record("ra_id", "1", "m_id", "1", "ra_name", "张三", "ra_mobile_phone", "13800000001",
				"ra_phone", "", "ra_detail", "世纪大道100号", "ra_post_code", "200120", "ra_is_default", "1",
				"ra_status", "1", "cr_id", "211", "province", "上海", "city", "上海市", "district", "浦东新区"));

		coupons.add(record("c_id", "1", "c_name", "满100减10", "c_sn", "CP0001", "c_type", "0", "c_money", "10.00",
				"c_condition_money", "100.00", "c_start_time", "2026-01-01 00:00:00", "c_end_time", "2099-12-31 23:59:59",
				"c_user_id", "1", "c_is_use", "0"));
		coupons.add(record("c_id", "2", "c_name", "满200减20", "c_sn", "CP0002", "c_type", "0", "c_money", "20.00",
				"c_condition_money", "200.00", "c_start_time", "2026-01-01 00:00:00", "c_end_time", "2099-12-31 23:59:59",
				"c_user_id", "1", "c_is_use", "1"));
		coupons.add(record("c_id", "3", "c_name", "无门槛5元", "c_sn", "CP0003", "c_type", "0", "c_money", "5.00",
				"c_condition_money", "0.00", "c_start_time", "2026-01-01 00:00:00", "c_end_time", "2099-12-31 23:59:59",
				"c_user_id", "", "c_is_use", "0"));
	}

	/** Adds a goods with one product per combination of its specs (name, values, name, values…). */
	private void goods(String g_id, String cid, String brand, String name, String price, String mprice,
			int sales, String listTime, Object... specs) {
		goods.add(record("g_id", g_id, "g_name", name, "title", name, "cid", cid, "brand", brand,
				"price", price, "mprice", price.equals(mprice) ? price : mprice, "g_salenum", String.valueOf(sales),
				"list_time", listTime, "g_picture", "http://img.shop.example/goods/" + g_id + ".jpg",
				"pic_url", "http://img.shop.example/goods/" + g_id + ".jpg",
				"app_desc", "<p>" + name + "：品质之选。</p>",
				"itemextraunsaleprop", "[{\"gs_name\":\"品牌\",\"gsd_aliases\":\"" + brand + "\"}]"));
		List<Map<String, Object>> combos = new ArrayList<Map<String, Object>>();
		combos.add(new LinkedHashMap<String, Object>());
		for (int i = 0; i < specs.length; i += 2) {
			List<Map<String, Object>> next = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> combo : combos) {
				for (String value : (String[]) specs[i + 1]) {
					Map<String, Object> spec = new LinkedHashMap<String, Object>(combo);
					spec.put((String) specs[i], value);
					next.add(spec);
				}
			}
			combos = next;
		}
		int n = 1;
		for (Map<String, Object> spec : combos) {
			products.add(record("pdt_id", g_id + "0" + n, "g_id", g_id, "pdt_sn", "SN" + g_id + "0" + n, "spec", spec,
					"pdt_sale_price", price, "pdt_market_price", mprice, "pdt_stock", "20"));
			n++;
		}
	}

	public Map<String, Object> member(String m_id) throws ShopServer.Fault {
		return find(members, "m_id", m_id, "会员不存在！");
	}

	public Map<String, Object> goods(String g_id) throws ShopServer.Fault {
		return find(goods, "g_id", g_id, "商品不存在！");
	}

	public Map<String, Object> product(String pdt_id) throws ShopServer.Fault {
		return find(products, "pdt_id", pdt_id, "货品不存在！");
	}

	public List<Map<String, Object>> cart(String m_id) {
		List<Map<String, Object>> cart = carts.get(m_id);
		if (cart == null) {
			cart = new ArrayList<Map<String, Object>>();
			carts.put(m_id, cart);
		}
		return cart;
	}

	/** The record whose key has the value, or a fault with the message. */
	public static Map<String, Object> find(List<Map<String, Object>> records, String key, Object value, String missing)
			throws ShopServer.Fault {
		for (Map<String, Object> record : records) {
			if (String.valueOf(record.get(key)).equals(String.valueOf(value))) {
				return record;
			}
		}
		throw new ShopServer.Fault(missing);
	}

	/** The records whose key has the value. */
	public static List<Map<String, Object>> where(List<Map<String, Object>> records, String key, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> record : records) {
			if (String.valueOf(record.get(key)).equals(String.valueOf(value))) {
				found.add(record);
			}
		}
		return found;
	}

	/** Page `page` (from 1) of `pagesize` records; the whole list when either is not a number. */
	public static <T> List<T> page(List<T> records, String page, String pagesize) {
		try {
			int size = Integer.parseInt(pagesize);
			int from = (Integer.parseInt(page) - 1) * size;
			return new ArrayList<T>(records.subList(Math.min(Math.max(from, 0), records.size()),
					Math.min(Math.max(from, 0) + size, records.size())));
		} catch (NumberFormatException e) {
			return records;
		}
	}

	public synchronized String nextId() {
		return String.valueOf(++lastId);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A money amount as the shop writes it: two decimals. */
	public static String money(BigDecimal amount) {
		return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, Object> category(String cid, String cname, Map<?, ?>... sub) {
		Map<String, Object> category = record("cid", cid, "cname", cname);
		if (sub.length > 0) {
			category.put("sub", new ArrayList<Object>(Arrays.asList(sub)));
		}
		return category;
	}

	/** A record from key, value, key, value… */
	public static Map<String, Object> record(Object... keyValues) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			record.put((String) keyValues[i], keyValues[i + 1]);
		}
		return record;
	}
}
