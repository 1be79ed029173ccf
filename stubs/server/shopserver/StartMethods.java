/*
 * Part of the stand-in API server (see ShopServer): what the app's start calls.
 */
package shopserver;

public class StartMethods {
	static void register(final ShopServer server) {
		final Shop shop = server.shop;
		// 商品分类：无外层包装，直接是分类数组
		server.on("fx.get.goods.cat", null, params -> shop.categories);
		// 商城公共信息：{"data_info":{"Common_info_response":{…}}}
		server.on("fx.get.common.info", "data_info", params -> java.util.Collections.singletonMap("Common_info_response", shop.commonInfo));
	}
}
