/*
 * Part of the stand-in API server (see ShopServer): receiving addresses.
 */
package shopserver;

public class AddressMethods {
	static void register(final ShopServer server) {
	}
}
