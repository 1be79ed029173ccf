/*
 * Part of the stand-in API server (see ShopServer): members' accounts.
 */
package shopserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountMethods {
	static void register(final ShopServer server) {
		final Shop shop = server.shop;
		// 会员登录：m_name 为用户名或手机号，m_password 为密码的MD5
		server.on("fx.do.login", "Login_response", params -> {
			for (Map<String, Object> member : shop.members) {
				if (params.get("m_name").equals(member.get("m_name")) || params.get("m_name").equals(member.get("m_mobile"))) {
					if (!member.get("m_password").equals(params.get("m_password"))) {
						throw new ShopServer.Fault("用户名或密码错误！");
					}
					Map<String, Object> reply = new LinkedHashMap<String, Object>(member);
					reply.remove("m_password");
					reply.put("m_last_login_time", Shop.now());
					return reply;
				}
			}
			throw new ShopServer.Fault("用户名或密码错误！");
		});
	}
}
