/*
 * Part of the stand-in API server (see ShopServer): receiving addresses.
 * Regions are the app's own region database (res/raw/region, table city_region): the app sends the
 * province, city and district cr_id it picked there; the server keeps the names and the address's cr_id.
 */
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddressMethods {
	/** city_region as in res/raw/region: cr_id → {cr_name, cr_parent_id}; provinces hang under 1. */
	static final Map<String, String[]> REGIONS = new LinkedHashMap<String, String[]>();
	static {
		String[][] rows = { { "2", "上海", "1" }, { "3", "江苏省", "1" }, { "4", "浙江省", "1" },
				{ "21", "上海市", "2" }, { "31", "南京市", "3" }, { "32", "苏州市", "3" }, { "41", "杭州市", "4" },
				{ "42", "宁波市", "4" }, { "211", "浦东新区", "21" }, { "212", "徐汇区", "21" }, { "311", "玄武区", "31" },
				{ "312", "鼓楼区", "31" }, { "321", "姑苏区", "32" }, { "322", "吴中区", "32" }, { "411", "西湖区", "41" },
				{ "412", "上城区", "41" }, { "421", "海曙区", "42" }, { "422", "鄞州区", "42" } };
		for (String[] row : rows) {
			REGIONS.put(row[0], new String[] { row[1], row[2] });
		}
	}

	static void register(final ShopServer server) {
		final Shop shop = server.shop;
		// 会员收货地址获取：有效地址（ra_status 为 1）
		server.on("fx.member.address.get", "Member_address_response", params -> {
			shop.member(params.get("m_id"));
			return addresses(shop, params.get("m_id"));
		});
		// 会员收货地址添加：答复该会员全部有效地址
		server.on("fx.member.address.add", "Member_address_add_response", params -> {
			shop.member(params.get("m_id"));
			Map<String, Object> address = Shop.record("ra_id", shop.nextId(), "m_id", params.get("m_id"),
					"ra_status", "1", "ra_create_time", Shop.now());
			fill(shop, address, params);
			shop.addresses.add(address);
			return addresses(shop, params.get("m_id"));
		});
		// 会员收货地址修改：只能改自己的有效地址
		server.on("fx.member.address.edit", "Member_address_add_response", params -> {
			shop.member(params.get("m_id"));
			fill(shop, own(shop, params), params);
			return addresses(shop, params.get("m_id"));
		});
		// 删除收货地址：置为无效（已下的订单仍可查到）
		server.on("fx.member.address.del", "Member_address_delete_response", params -> {
			shop.member(params.get("m_id"));
			Map<String, Object> address = own(shop, params);
			address.put("ra_status", "0");
			address.put("ra_is_default", "0");
			return addresses(shop, params.get("m_id"));
		});
	}

	/** The member's valid address named by ra_id. */
	static Map<String, Object> own(Shop shop, Map<String, String> params) throws ShopServer.Fault {
		for (Map<String, Object> address : Shop.where(shop.addresses, "m_id", params.get("m_id"))) {
			if ("1".equals(address.get("ra_status")) && String.valueOf(address.get("ra_id")).equals(params.get("ra_id"))) {
				return address;
			}
		}
		throw new ShopServer.Fault("收货地址不存在！");
	}

	/** Checks the fields as the shop does and writes them on the address. */
	static void fill(Shop shop, Map<String, Object> address, Map<String, String> params) throws ShopServer.Fault {
		String name = params.get("ra_name"), detail = params.get("ra_detail"), mobile = params.get("ra_mobile_phone");
		String postCode = params.get("ra_post_code") == null ? "" : params.get("ra_post_code");
		if (empty(name)) {
			throw new ShopServer.Fault("请输入收货人姓名！");
		}
		if (empty(detail)) {
			throw new ShopServer.Fault("请输入详细地址！");
		}
		if (empty(mobile) || !mobile.matches("1\\d{10}")) {
			throw new ShopServer.Fault("手机号码格式不正确！");
		}
		if (!postCode.isEmpty() && !postCode.matches("\\d{6}")) {
			throw new ShopServer.Fault("邮政编码格式不正确！");
		}
		String province = params.get("province_id"), city = params.get("city_id"), district = params.get("district_id");
		if (!under(province, "1") || !under(city, province)) {
			throw new ShopServer.Fault("请选择所在地区！");
		}
		boolean cityHasDistricts = false;
		for (String[] region : REGIONS.values()) {
			cityHasDistricts |= region[1].equals(city);
		}
		if (cityHasDistricts ? !under(district, city) : !empty(district)) {
			throw new ShopServer.Fault("请选择所在区县！");
		}
		// 默认地址只能有一个
		boolean isDefault = "1".equals(params.get("ra_is_default"));
		for (Map<String, Object> other : Shop.where(shop.addresses, "m_id", params.get("m_id"))) {
			if (isDefault && other != address && "1".equals(other.get("ra_status")) && "1".equals(other.get("ra_is_default"))) {
				throw new ShopServer.Fault("默认地址只能有一个，请先取消已选择的默认地址！");
			}
		}
		address.put("ra_name", name);
		address.put("ra_mobile_phone", mobile);
		address.put("ra_phone", params.get("ra_phone") == null ? "" : params.get("ra_phone"));
		address.put("ra_detail", detail);
		address.put("ra_post_code", postCode);
		address.put("ra_is_default", isDefault ? "1" : "0");
		address.put("cr_id", cityHasDistricts ? district : city);
		address.put("province", REGIONS.get(province)[0]);
		address.put("city", REGIONS.get(city)[0]);
		address.put("district", cityHasDistricts ? REGIONS.get(district)[0] : "");
		address.put("ra_update_time", Shop.now());
	}

	/** The member's valid addresses, each with the province, city and district ids of its cr_id. */
	static List<Map<String, Object>> addresses(Shop shop, String m_id) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> address : Shop.where(shop.addresses, "m_id", m_id)) {
			if ("1".equals(address.get("ra_status"))) {
				Map<String, Object> shown = new LinkedHashMap<String, Object>(address);
				List<String> ids = new ArrayList<String>();
				for (String id = String.valueOf(address.get("cr_id")); REGIONS.containsKey(id); id = REGIONS.get(id)[1]) {
					ids.add(0, id);
				}
				shown.put("province_id", ids.size() > 0 ? ids.get(0) : "");
				shown.put("city_id", ids.size() > 1 ? ids.get(1) : "");
				shown.put("district_id", ids.size() > 2 ? ids.get(2) : "");
				found.add(shown);
			}
		}
		return found;
	}

	static boolean under(String cr_id, String parent) {
		return cr_id != null && REGIONS.containsKey(cr_id) && REGIONS.get(cr_id)[1].equals(parent);
	}

	static boolean empty(String text) {
		return text == null || text.trim().isEmpty();
	}
}
