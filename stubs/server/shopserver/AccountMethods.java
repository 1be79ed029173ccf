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
		// 验证手机号码：可用时回 true（App 在其后加“！”显示错误消息）
		server.on("fx.check.mobile", "Check_mobile_response", params -> {
			String mobile = params.getOrDefault("mobile", "");
			if (!mobile.matches("1\\d{10}")) {
				throw new ShopServer.Fault("手机号码格式不正确");
			}
			if (!Shop.where(shop.members, "m_mobile", mobile).isEmpty()) {
				throw new ShopServer.Fault("该手机号码已注册");
			}
			return Boolean.TRUE;
		});
		// 会员注册：m_password 为明文，存其MD5（登录时比对）；回新会员
		server.on("fx.member.register", "Member_register_response", params -> {
			String mobile = params.getOrDefault("m_mobile", "");
			String name = params.getOrDefault("m_nickname", "");
			String password = params.getOrDefault("m_password", "");
			if (!mobile.matches("1\\d{10}")) {
				throw new ShopServer.Fault("手机号码格式不正确");
			}
			if (name.isEmpty() || password.isEmpty()) {
				throw new ShopServer.Fault("用户名和密码不能为空");
			}
			if (!Shop.where(shop.members, "m_mobile", mobile).isEmpty()) {
				throw new ShopServer.Fault("该手机号码已注册");
			}
			if (!Shop.where(shop.members, "m_name", name).isEmpty() || !Shop.where(shop.members, "m_mobile", name).isEmpty()) {
				throw new ShopServer.Fault("该用户名已存在");
			}
			Map<String, Object> member = Shop.record("m_id", shop.nextId(), "m_name", name, "m_password", Shop.md5(password),
					"m_mobile", mobile, "m_email", params.getOrDefault("m_email", ""), "m_status", "1",
					"total_point", "0", "m_balance", "0.00", "m_create_time", Shop.now());
			shop.members.add(member);
			Map<String, Object> reply = new LinkedHashMap<String, Object>(member);
			reply.remove("m_password");
			return reply;
		});
		// 修改密码：两个密码都是MD5；原密码不对时拒绝，成功回字符串 success
		server.on("fx.edit.member.password", "Member_password_response", params -> {
			Map<String, Object> member = shop.member(params.get("m_id"));
			if (!member.get("m_password").equals(params.get("original_password"))) {
				throw new ShopServer.Fault("原始密码错误");
			}
			member.put("m_password", params.get("new_password"));
			member.put("m_update_time", Shop.now());
			return new ShopServer.Raw("success");
		});
		// 我的积分、我的余额：无包装，回的就是数值本身
		server.on("fx.my.points.get", null, params -> new ShopServer.Raw(String.valueOf(shop.member(params.get("m_id")).get("total_point"))));
		server.on("fx.my.balance.get", null, params -> new ShopServer.Raw(String.valueOf(shop.member(params.get("m_id")).get("m_balance"))));
	}
}
