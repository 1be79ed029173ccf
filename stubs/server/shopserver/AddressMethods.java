/*
 * Part of the stand-in API server (see ShopServer): receiving addresses.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressMethods {
	static void register(final ShopServer server) {
		final Shop shop = server.shop;
		// 会员收货地址获取：有效地址（ra_status 为 1）
		server.on("fx.member.address.get", "Member_address_response", params -> {
			shop.member(params.get("m_id"));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> address : Shop.where(shop.addresses, "m_id", params.get("m_id"))) {
				if ("1".equals(address.get("ra_status"))) {
					found.add(address);
				}
			}
			return found;
		});
	}
}
