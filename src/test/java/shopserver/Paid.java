package shopserver;

/** Test code only: marks the order of a cart paid, as the payment provider would. */
public class Paid {

	public static void mark(String cartId) {
		synchronized (ShopServer.shop) {
			ShopServer.shop.carts.get(cartId).paid = true;
		}
	}
}
