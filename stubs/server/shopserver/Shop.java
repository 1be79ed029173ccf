/*
 * Part of the stand-in API server (see ShopServer): the small in-memory shop it works on.
 * Records are plain maps whose keys are the field names the app's model classes read.
 */
package shopserver;

import java.util.ArrayList;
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

	public Shop() {
		categories.add(category("1", "服装", category("11", "男装"), category("12", "女装")));
		categories.add(category("2", "数码", category("21", "手机"), category("22", "耳机")));
		categories.add(category("3", "食品", category("31", "零食")));
	}

	static Map<String, Object> category(String cid, String cname, Map<?, ?>... sub) {
		Map<String, Object> category = record("cid", cid, "cname", cname);
		if (sub.length > 0) {
			category.put("sub", new ArrayList<Object>(java.util.Arrays.asList(sub)));
		}
		return category;
	}

	/** A record from key, value, key, value… */
	static Map<String, Object> record(Object... keyValues) {
		Map<String, Object> record = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			record.put((String) keyValues[i], keyValues[i + 1]);
		}
		return record;
	}
}
