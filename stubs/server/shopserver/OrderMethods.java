/*
 * Part of the stand-in API server (see ShopServer): my orders, comments on bought goods and after-sales.
 */
package shopserver;

public class OrderMethods {
	static void register(final ShopServer server) {
	}
}
