/*
 * Part of the stand-in API server (see ShopServer): checkout and payment.
 */
package shopserver;

public class CheckoutMethods {
	static void register(final ShopServer server) {
	}
}
