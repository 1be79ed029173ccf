/*
 * Part of the stand-in API server (see ShopServer): goods lists, item pages, specs, comments and favourites.
 */
package shopserver;

public class CatalogueMethods {
	static void register(final ShopServer server) {
	}
}
