/*
 * Part of the stand-in API server (see ShopServer): group buys and seckills.
 */
package shopserver;

public class PromotionMethods {
	static void register(final ShopServer server) {
	}
}
