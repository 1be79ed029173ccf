/*
 * Part of the stand-in API server (see ShopServer): coupons.
 */
package shopserver;

public class CouponMethods {
	static void register(final ShopServer server) {
	}
}
