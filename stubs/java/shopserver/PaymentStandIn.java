// Plain stand-in for the payment provider and its billing check, which are not rebuilt: the payment
// page (controller=payment) is a plain page with a link to controller=backtoapp, and beforepayment
// answers unpaid; no request marks an order paid (only test code may).
package shopserver;

import com.google.gson.JsonObject;

final class PaymentStandIn {

	private PaymentStandIn() {
	}

	static String paymentPage(Shop shop, String cartId) {
		Shop.Cart cart = shop.carts.get(cartId);
		String text;
		if (cart == null) {
			text = "<p>This cart does not exist.</p>";
		} else if (cart.carrier == null) {
			text = "<p>Cart " + cart.id + " has no carrier yet: choose one in the app first.</p>";
		} else {
			JsonObject totals = new JsonObject();
			shop.totals(cart, totals);
			JsonObject to = cart.shipping.fields;
			text = "<p>Order of cart " + cart.id + ": " + cart.lines.size() + " line(s), total "
					+ totals.get("Total").getAsString() + " " + shop.catalogue.currency + ", by " + cart.carrier.name
					+ " to " + escape(Json.str(to, "firstname") + " " + Json.str(to, "lastname") + ", "
					+ Json.str(to, "city")) + ".</p>"
					+ "<p>This stand-in takes no payment.</p>";
		}
		String back = (shop.catalogue.base + "index.php?fc=module&module=estore2app&controller=backtoapp").replace("&", "&amp;");
		return "<html><body><h1>Payment</h1>" + text + "<p><a href=\"" + back + "\">Back to the app</a></p></body></html>";
	}

	static String backToAppPage() {
		return "<html><body><p>Back to the app.</p></body></html>";
	}

	/** The app's order check: {"cart_id","customer_id"} in, "orders" out. */
	static JsonObject beforePayment(Shop shop, JsonObject request) {
		String cartId = Json.str(request, "cart_id");
		String customerId = Json.str(request, "customer_id");
		Shop.Cart cart = shop.carts.get(cartId);
		if (cart == null) {
			return Json.reply("orders", "404", "This cart does not exist.",
					Json.obj("cart_id", cartId, "customer_id", customerId, "cart_enable", "0"));
		}
		if (cart.paid) {
			return Json.reply("orders", "200", "Order complete.",
					Json.obj("cart_id", cartId, "customer_id", customerId, "cart_enable", "0"));
		}
		return Json.reply("orders", "0", "Your order is not complete: it has not been paid.",
				Json.obj("cart_id", cartId, "customer_id", customerId, "cart_enable", "1"));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
