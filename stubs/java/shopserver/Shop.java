// Part of the shop server stand-in: controller=receiver, with the shop's state in memory (customers,
// carts with vouchers and the chosen carrier, wishlists, addresses, orders). Request and reply keys
// are spelled as the app writes and reads them.
package shopserver;

import static shopserver.Json.array;
import static shopserver.Json.bool;
import static shopserver.Json.in;
import static shopserver.Json.money;
import static shopserver.Json.obj;
import static shopserver.Json.reply;
import static shopserver.Json.str;
import static shopserver.Json.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Shop {

	static class Customer {
		String id, secure_key, title, firstname, lastname, email, password, dateofbirth;
		boolean newsletter, special;
	}

	static class Cart {
		String id, customerId = "", secureKey = "";
		List<Line> lines = new ArrayList<>();
		List<Catalogue.Voucher> vouchers = new ArrayList<>();
		Catalogue.Carrier carrier;
		Address billing, shipping;
		/** Set by the payment provider (here: tests) once the order is paid; the cart is closed then. */
		boolean paid;
	}

	static class Line {
		Catalogue.Product product;
		Catalogue.Combination combination;
		int quantity;
	}

	static class Address {
		String customerId;
		JsonObject fields;
	}

	static class Wish {
		String id, customerId, productId, attributeId;
	}

	static final String[] ADDRESS_FIELDS = { "firstname", "lastname", "address", "city", "postcode", "phone" };

	final Catalogue catalogue;
	final Map<String, Customer> customers = new LinkedHashMap<>();
	final Map<String, Cart> carts = new LinkedHashMap<>();
	final Map<String, Address> addresses = new LinkedHashMap<>();
	final List<Wish> wishes = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private int lastId;

	Shop(Catalogue catalogue) {
		this.catalogue = catalogue;
		for (Customer c : catalogue.customers) {
			add(c);
		}
	}

	private String nextId() {
		return "" + ++lastId;
	}

	private void add(Customer c) {
		c.id = nextId();
		byte[] key = new byte[16];
		random.nextBytes(key);
		StringBuilder hex = new StringBuilder();
		for (byte b : key) {
			hex.append(String.format("%02x", b));
		}
		c.secure_key = hex.toString();
		customers.put(c.id, c);
	}

	Customer byEmail(String email) {
		for (Customer c : customers.values()) {
			if (c.email.equalsIgnoreCase(email)) {
				return c;
			}
		}
		return null;
	}

	/** The reply to controller=receiver&type=..., null for a type the shop doesn't know. */
	JsonObject receive(String type, JsonObject request) {
		switch (type) {
		case "homeapi":
			JsonObject cms = obj("status_code", "200", "status_message", "CMS pages");
			cms.add("cms", catalogue.cmsPages(str(in(request, "cmscontent"), "access_name")));
			JsonObject home = new JsonObject();
			catalogue.home(home);
			home.add("cmscontent", cms);
			return reply("receiver", "200", "Home", home);
		case "cmscontent":
			return cmsContent(in(request, "cmscontent"));
		case "customers":
			return register(in(request, "registercustomer"));
		case "login":
			return login(in(request, "customerlogin"));
		case "customerdetail":
			return customerDetail(in(request, "customerdetail"));
		case "editcustomer":
			return editCustomer(in(request, "editcustomer"));
		case "changepassword":
			return changePassword(in(request, "changepassword"));
		case "forgotpassword":
			return forgotPassword(in(request, "forgotpassword"));
		case "country":
			return countries();
		case "state":
			return states(in(request, "states"));
		case "addresses":
			return addresses(in(request, "billing&shipping"));
		case "carts":
			return saveCart(in(request, "carts"));
		case "cartdetails":
			return cartDetails(in(request, "cartdetail"));
		case "cartrule":
			return cartRule(in(request, "cartrule"));
		case "wishlist":
			return addWishlist(in(request, "addwishlist"));
		case "viewwishlist":
			return viewWishlist(in(request, "viewwishlist"));
		case "removewishlist":
			return removeWishlist(in(request, "removewishlist"));
		case "shipping":
			return shipping(in(request, "shipping"));
		case "addshipping":
			return addShipping(in(request, "addshipping"));
		default:
			return null;
		}
	}

	JsonObject cmsContent(JsonObject r) {
		JsonArray pages = catalogue.cmsPages(str(r, "access_name"));
		JsonObject fields = new JsonObject();
		fields.add("cms", pages);
		return pages.size() > 0 ? reply("cmscontent", "200", "CMS page", fields)
				: reply("cmscontent", "404", "This page does not exist.", fields);
	}

	// ---- customers

	JsonObject register(JsonObject r) {
		String wrapper = "registercustomer";
		String email = str(r, "email");
		if (str(r, "firstname").isEmpty() || str(r, "lastname").isEmpty() || email.isEmpty() || str(r, "password").isEmpty()) {
			return reply(wrapper, "400", "First name, last name, email and password are required.", new JsonObject());
		}
		if (byEmail(email) != null) {
			return reply(wrapper, "409", "An account using this email address has already been registered.", new JsonObject());
		}
		Customer c = new Customer();
		c.email = email;
		c.password = str(r, "password");
		fill(c, r);
		add(c);
		return reply(wrapper, "200", "Your account has been created.", new JsonObject());
	}

	private static void fill(Customer c, JsonObject r) {
		c.title = str(r, "title");
		c.firstname = str(r, "firstname");
		c.lastname = str(r, "lastname");
		c.dateofbirth = str(r, "dateofbirth");
		c.newsletter = bool(r, "news");
		c.special = bool(r, "special");
	}

	JsonObject login(JsonObject r) {
		String wrapper = "customerlogin";
		// The app reads every field before it looks at status_code, so a refusal carries them too.
		JsonObject fields = obj("customer_id", "", "secure_key", "", "cartid", "", "totalproduct", "0");
		Customer c = byEmail(str(r, "email"));
		if (c == null) {
			return reply(wrapper, "404", "There is no account registered with this email address.", fields);
		}
		if (!c.password.equals(str(r, "password"))) {
			return reply(wrapper, "401", "Authentication failed: wrong password.", fields);
		}
		// The cart filled before logging in becomes the customer's; without one, the last open cart.
		Cart cart = carts.get(str(r, "cart_id"));
		if (cart == null || cart.paid || !(cart.customerId.isEmpty() || cart.customerId.equals(c.id))) {
			cart = null;
			for (Cart k : carts.values()) {
				if (k.customerId.equals(c.id) && !k.paid) {
					cart = k;
				}
			}
		}
		if (cart != null) {
			cart.customerId = c.id;
			cart.secureKey = c.secure_key;
		}
		fields = obj("customer_id", c.id, "secure_key", c.secure_key, "cartid", cart == null ? "" : cart.id,
				"totalproduct", "" + (cart == null ? 0 : cart.lines.size()));
		return reply(wrapper, "200", "Welcome, " + c.firstname + ".", fields);
	}

	JsonObject customerDetail(JsonObject r) {
		String wrapper = "customerdetail";
		Customer c = customers.get(str(r, "id"));
		if (c == null) {
			return reply(wrapper, "404", "Customer not found.", obj("customer_id", "", "title", "", "firstname", "",
					"lastname", "", "dateofbirth", "", "newsletter", "No", "spcial_offer", "No"));
		}
		return reply(wrapper, "200", "Customer details", obj("customer_id", c.id, "title", c.title,
				"firstname", c.firstname, "lastname", c.lastname, "dateofbirth", c.dateofbirth,
				"newsletter", c.newsletter ? "Yes" : "No", "spcial_offer", c.special ? "Yes" : "No"));
	}

	JsonObject editCustomer(JsonObject r) {
		String wrapper = "editcustomer";
		Customer c = customers.get(str(r, "customer_id"));
		if (c == null) {
			return reply(wrapper, "404", "Customer not found.", obj("customer_id", ""));
		}
		if (str(r, "firstname").isEmpty() || str(r, "lastname").isEmpty()) {
			return reply(wrapper, "400", "First name and last name are required.", obj("customer_id", c.id));
		}
		fill(c, r);
		return reply(wrapper, "200", "Your personal information has been updated.", obj("customer_id", c.id));
	}

	JsonObject changePassword(JsonObject r) {
		String wrapper = "changepassword";
		String oldPassword = str(r, "old_password");
		String newPassword = str(r, "new_password");
		Customer c = customers.get(str(r, "id"));
		JsonObject fields = obj("customer_id", c == null ? "" : c.id, "old_password", oldPassword, "new_password", newPassword);
		if (c == null) {
			return reply(wrapper, "404", "Customer not found.", fields);
		}
		if (!c.password.equals(oldPassword)) {
			return reply(wrapper, "400", "The current password is wrong.", fields);
		}
		if (newPassword.length() < 5) {
			return reply(wrapper, "400", "The new password must be at least 5 characters long.", fields);
		}
		c.password = newPassword;
		return reply(wrapper, "200", "Your password has been changed.", fields);
	}

	/** Answers under "forgetpassword", as the app reads it. Mail is not sent: no mail here. */
	JsonObject forgotPassword(JsonObject r) {
		String email = str(r, "email");
		if (byEmail(email) == null) {
			return reply("forgetpassword", "404", "There is no account registered with this email address.", obj("email", email));
		}
		return reply("forgetpassword", "200", "A link to reset your password has been sent to " + email + ".", obj("email", email));
	}

	// ---- countries, states, addresses

	JsonObject countries() {
		JsonArray list = new JsonArray();
		for (Catalogue.Country c : catalogue.countries) {
			list.add(obj("country_id", c.id, "country_name", c.name));
		}
		JsonObject fields = new JsonObject();
		fields.add("countries", list);
		return reply("country", "200", "Countries", fields);
	}

	JsonObject states(JsonObject r) {
		Catalogue.Country country = catalogue.country(str(r, "country_id"));
		JsonArray list = new JsonArray();
		JsonObject fields = new JsonObject();
		fields.add("states", list);
		if (country == null) {
			return reply("state", "404", "Unknown country.", fields);
		}
		for (Catalogue.State s : country.states) {
			list.add(obj("state_id", s.id, "state_name", s.name));
		}
		return reply("state", "200", "States", fields);
	}

	/** Saves a billing and a shipping address of the customer (country and state come by name). */
	JsonObject addresses(JsonObject r) {
		String wrapper = "billing&shipping";
		JsonObject ids = obj("billing_id", "", "shipping_id", "");
		String customerId = str(r, "id_customer");
		if (!customers.containsKey(customerId)) {
			return reply(wrapper, "404", "Please log in first.", ids);
		}
		JsonObject[] given = { first(array(r, "billing")), first(array(r, "shipping")) };
		String[] names = { "Billing", "Shipping" };
		for (int i = 0; i < 2; i++) {
			for (String field : ADDRESS_FIELDS) {
				if (str(given[i], field).isEmpty()) {
					return reply(wrapper, "400", names[i] + " address: " + field + " is required.", ids);
				}
			}
			Catalogue.Country country = catalogue.countryNamed(str(given[i], "country"));
			if (country == null) {
				return reply(wrapper, "400", names[i] + " address: unknown country.", ids);
			}
			boolean known = false;
			for (Catalogue.State s : country.states) {
				known |= s.name.equals(str(given[i], "state"));
			}
			if (!known) {
				return reply(wrapper, "400", names[i] + " address: unknown state of " + country.name + ".", ids);
			}
		}
		String[] saved = new String[2];
		for (int i = 0; i < 2; i++) {
			Address a = new Address();
			a.customerId = customerId;
			a.fields = given[i];
			saved[i] = nextId();
			addresses.put(saved[i], a);
		}
		return reply(wrapper, "200", "Your addresses have been saved.", obj("billing_id", saved[0], "shipping_id", saved[1]));
	}

	private static JsonObject first(JsonArray a) {
		return a.size() > 0 && a.get(0).isJsonObject() ? a.get(0).getAsJsonObject() : new JsonObject();
	}

	// ---- carts

	/** Creates a cart (no or unknown id) or replaces all lines of one with those sent. */
	JsonObject saveCart(JsonObject r) {
		String wrapper = "carts";
		Map<String, Line> lines = new LinkedHashMap<>();
		for (JsonElement e : array(r, "products")) {
			JsonObject p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			Line line = new Line();
			line.product = catalogue.product(str(p, "prod_id"));
			if (line.product == null) {
				return reply(wrapper, "404", "This product does not exist.", obj("cartid", ""));
			}
			String attribute = str(p, "id_product_attribute");
			line.combination = Catalogue.combination(line.product, attribute);
			if (line.product.combinations.isEmpty() ? !(attribute.isEmpty() || attribute.equals("0")) : line.combination == null) {
				return reply(wrapper, "404", "Choose an existing combination of " + line.product.name + ".", obj("cartid", ""));
			}
			try {
				line.quantity = Integer.parseInt(str(p, "quantity"));
			} catch (NumberFormatException ex) {
				line.quantity = 0;
			}
			int stock = line.combination == null ? Catalogue.stock(line.product) : Integer.parseInt(line.combination.quantity);
			if (line.quantity < 1) {
				return reply(wrapper, "400", "Wrong quantity of " + line.product.name + ".", obj("cartid", ""));
			}
			if (line.quantity > stock) {
				return reply(wrapper, "400", stock == 0 ? line.product.name + " is out of stock."
						: "Only " + stock + " of " + line.product.name + " left in stock.", obj("cartid", ""));
			}
			lines.put(line.product.id + "/" + (line.combination == null ? "0" : line.combination.id), line);
		}
		Cart cart = carts.get(str(r, "id"));
		if (cart == null || cart.paid) {
			cart = new Cart();
			cart.id = nextId();
			carts.put(cart.id, cart);
		}
		Customer c = customers.get(str(r, "id_customer"));
		if (c != null && cart.customerId.isEmpty()) {
			cart.customerId = c.id;
			cart.secureKey = c.secure_key;
		}
		cart.lines = new ArrayList<>(lines.values());
		return reply(wrapper, "200", "Your cart has been updated.", obj("cartid", cart.id));
	}

	JsonObject cartDetails(JsonObject r) {
		String wrapper = "cartdetail";
		Cart cart = carts.get(str(r, "id"));
		JsonArray products = new JsonArray();
		JsonObject fields = obj("cartid", "", "id_customer", "", "id_guest", "", "secure_key", "");
		fields.add("products", products);
		if (cart == null) {
			totals(null, fields);
			return reply(wrapper, "404", "This cart does not exist.", fields);
		}
		fields = obj("cartid", cart.id, "id_customer", cart.customerId, "id_guest", "", "secure_key", cart.secureKey);
		fields.add("products", products);
		for (Line l : cart.lines) {
			JsonObject p = obj("id_product", l.product.id, "product_name", l.product.name,
					"product_price", money(Catalogue.unitPrice(l.product, l.combination)), "currency", catalogue.currency,
					"id_product_attribute", l.combination == null ? "0" : l.combination.id,
					"cart_quantity", "" + l.quantity, "image", catalogue.image(l.product, l.combination));
			p.add("attribute_name", strings(l.combination == null ? List.of() : l.product.labels));
			p.add("attribute_val", strings(l.combination == null ? List.of() : l.combination.values));
			products.add(p);
		}
		totals(cart, fields);
		return reply(wrapper, "200", "Cart details", fields);
	}

	/** Total_products, Total_shipping, Tax (prices include it), Total_vouchers and Total. */
	void totals(Cart cart, JsonObject fields) {
		BigDecimal products = BigDecimal.ZERO;
		BigDecimal shipping = BigDecimal.ZERO;
		BigDecimal vouchers = BigDecimal.ZERO;
		if (cart != null) {
			for (Line l : cart.lines) {
				products = products.add(Catalogue.unitPrice(l.product, l.combination).multiply(BigDecimal.valueOf(l.quantity)));
			}
			if (cart.carrier != null) {
				shipping = new BigDecimal(cart.carrier.price);
			}
			for (Catalogue.Voucher v : cart.vouchers) {
				vouchers = vouchers.add(products.multiply(new BigDecimal(v.percent)).divide(BigDecimal.valueOf(100)))
						.add(new BigDecimal(v.amount));
			}
			vouchers = vouchers.min(products);
		}
		fields.addProperty("Total_products", money(products));
		fields.addProperty("Total_shipping", money(shipping));
		fields.addProperty("Tax", money(BigDecimal.ZERO));
		fields.addProperty("Total_vouchers", money(vouchers));
		fields.addProperty("Total", money(products.add(shipping).subtract(vouchers)));
	}

	JsonObject cartRule(JsonObject r) {
		String wrapper = "cartrule";
		Cart cart = carts.get(str(r, "id"));
		if (cart == null) {
			return reply(wrapper, "404", "This cart does not exist.", new JsonObject());
		}
		Catalogue.Voucher v = catalogue.voucher(str(r, "code"));
		if (v == null) {
			return reply(wrapper, "404", "This voucher code does not exist.", new JsonObject());
		}
		if (cart.vouchers.contains(v)) {
			return reply(wrapper, "400", "This voucher is already in your cart.", new JsonObject());
		}
		cart.vouchers.add(v);
		return reply(wrapper, "200", "Voucher " + v.code + " applied.", new JsonObject());
	}

	// ---- wishlists

	JsonObject addWishlist(JsonObject r) {
		String wrapper = "addwishlist";
		String customerId = str(r, "customer_id");
		if (!customers.containsKey(customerId)) {
			return reply(wrapper, "404", "Please log in first.", new JsonObject());
		}
		String message = "Added to your wishlist.";
		for (JsonElement e : array(r, "products")) {
			JsonObject p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
			Catalogue.Product product = catalogue.product(str(p, "prod_id"));
			if (product == null) {
				return reply(wrapper, "404", "This product does not exist.", new JsonObject());
			}
			if (wish(customerId, product.id) != null) {
				message = product.name + " is already in your wishlist.";
				continue;
			}
			Wish w = new Wish();
			w.id = nextId();
			w.customerId = customerId;
			w.productId = product.id;
			w.attributeId = str(p, "id_product_attribute");
			wishes.add(w);
		}
		return reply(wrapper, "200", message, new JsonObject());
	}

	private Wish wish(String customerId, String productId) {
		for (Wish w : wishes) {
			if (w.customerId.equals(customerId) && w.productId.equals(productId)) {
				return w;
			}
		}
		return null;
	}

	JsonObject viewWishlist(JsonObject r) {
		String wrapper = "viewwishlist";
		String customerId = str(r, "customer_id");
		JsonArray products = new JsonArray();
		JsonObject fields = new JsonObject();
		fields.add("products", products);
		if (!customers.containsKey(customerId)) {
			return reply(wrapper, "404", "Please log in first.", fields);
		}
		for (Wish w : wishes) {
			if (w.customerId.equals(customerId)) {
				Catalogue.Product p = catalogue.product(w.productId);
				Catalogue.Combination c = Catalogue.combination(p, w.attributeId);
				products.add(obj("wishlist_id", w.id, "prod_id", p.id, "name", p.name,
						"price", money(Catalogue.unitPrice(p, c)), "currency", catalogue.currency, "image", catalogue.image(p, c)));
			}
		}
		return reply(wrapper, "200", "Wishlist", fields);
	}

	JsonObject removeWishlist(JsonObject r) {
		String wrapper = "removewishlist";
		for (Iterator<Wish> it = wishes.iterator(); it.hasNext();) {
			Wish w = it.next();
			if (w.id.equals(str(r, "wishlist_id")) && w.customerId.equals(str(r, "customer_id"))) {
				it.remove();
				return reply(wrapper, "200", "Product removed from your wishlist.", new JsonObject());
			}
		}
		return reply(wrapper, "404", "This product is not in your wishlist.", new JsonObject());
	}

	// ---- carriers and the order

	JsonObject shipping(JsonObject r) {
		JsonArray list = new JsonArray();
		JsonObject fields = new JsonObject();
		fields.add("carrier", list);
		if (!carts.containsKey(str(r, "cart_id"))) {
			return reply("shipping", "404", "This cart does not exist.", fields);
		}
		for (Catalogue.Carrier c : catalogue.carriers) {
			list.add(obj("carrier_id", c.id, "carriers_text", c.name, "price", c.price, "currency", catalogue.currency,
					"image", catalogue.url(c.image)));
		}
		return reply("shipping", "200", "Carriers", fields);
	}

	/** Saves the carrier and both addresses on the cart: an order awaiting payment. */
	JsonObject addShipping(JsonObject r) {
		String wrapper = "addshipping";
		Cart cart = carts.get(str(r, "cart_id"));
		Catalogue.Carrier carrier = catalogue.carrier(str(r, "carrier_id"));
		if (cart == null || cart.paid) {
			return reply(wrapper, "404", "This cart does not exist.", new JsonObject());
		}
		if (carrier == null) {
			return reply(wrapper, "404", "Choose one of the carriers.", new JsonObject());
		}
		Address billing = addresses.get(str(r, "billing_address"));
		Address shipping = addresses.get(str(r, "shipping_address"));
		if (billing == null || shipping == null || !billing.customerId.equals(cart.customerId)
				|| !shipping.customerId.equals(cart.customerId)) {
			return reply(wrapper, "404", "These addresses are not the cart owner's.", new JsonObject());
		}
		cart.carrier = carrier;
		cart.billing = billing;
		cart.shipping = shipping;
		return reply(wrapper, "200", "Carrier saved.", new JsonObject());
	}
}
