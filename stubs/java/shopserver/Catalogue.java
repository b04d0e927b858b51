// Part of the shop server stand-in: the shop's catalogue, read from catalogue.json beside this class,
// and the catalogue replies (home, controller=estore&data=products by category, keyword or pid).
// Image paths in the data are made absolute on the server's own base URL.
package shopserver;

import static shopserver.Json.obj;
import static shopserver.Json.strings;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Catalogue {

	static final byte[] PNG = ShopServer.resource("/shopserver/image.png");

	String currency;
	int page_size;
	List<Category> categories;
	List<Product> products;
	List<Banner> banners;
	List<Row> home_rows;
	List<Page> cms;
	List<Country> countries;
	List<Carrier> carriers;
	List<Voucher> vouchers;
	List<Shop.Customer> customers;
	transient String base;

	static class Category {
		String id, name, parent;
	}

	static class Product {
		String id, name, category, price, reduction_price, quantity, description, short_description;
		String available_for_order = "1";
		List<String> images;
		List<Map<String, String>> features = new ArrayList<>();
		List<String> labels = new ArrayList<>();
		List<Combination> combinations = new ArrayList<>();
	}

	static class Combination {
		String id, quantity, price, reduction_price;
		List<String> values;
		List<String> images = new ArrayList<>();
	}

	static class Banner {
		String title, link, image;
	}

	static class Row {
		String title;
		List<String> products;
	}

	static class Page {
		String name, content;
	}

	static class Country {
		String id, name;
		List<State> states;
	}

	static class State {
		String id, name;
	}

	static class Carrier {
		String id, name, price, image;
	}

	static class Voucher {
		String code, percent, amount;
	}

	static Catalogue load(String base) {
		String json = new String(ShopServer.resource("/shopserver/catalogue.json"), StandardCharsets.UTF_8);
		Catalogue c = new Gson().fromJson(json, Catalogue.class);
		c.base = base;
		return c;
	}

	String url(String path) {
		return base + path;
	}

	JsonArray urls(List<String> paths) {
		JsonArray a = new JsonArray();
		for (String p : paths) {
			a.add(url(p));
		}
		return a;
	}

	Product product(String id) {
		for (Product p : products) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/** The product's combination of that id; null when it has none such. */
	static Combination combination(Product p, String id) {
		for (Combination c : p.combinations) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	Category category(String id) {
		for (Category c : categories) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	Carrier carrier(String id) {
		for (Carrier c : carriers) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	Voucher voucher(String code) {
		for (Voucher v : vouchers) {
			if (v.code.equalsIgnoreCase(code)) {
				return v;
			}
		}
		return null;
	}

	Country country(String id) {
		for (Country c : countries) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	Country countryNamed(String name) {
		for (Country c : countries) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** A product with combinations has the stock of its combinations together. */
	static int stock(Product p) {
		if (p.combinations.isEmpty()) {
			return Integer.parseInt(p.quantity);
		}
		int sum = 0;
		for (Combination c : p.combinations) {
			sum += Integer.parseInt(c.quantity);
		}
		return sum;
	}

	/** What one costs: the reduced price when there is one ("0" means none), else the price. */
	static BigDecimal unitPrice(Product p, Combination c) {
		String price = c == null ? p.price : c.price;
		BigDecimal reduced = new BigDecimal(c == null ? p.reduction_price : c.reduction_price);
		return reduced.signum() != 0 ? reduced : new BigDecimal(price);
	}

	String image(Product p, Combination c) {
		return url((c != null && !c.images.isEmpty() ? c.images : p.images).get(0));
	}

	/** In the category itself or in one below it. */
	boolean inCategory(Product p, String categoryId) {
		for (Category c = category(p.category); c != null; c = category(c.parent)) {
			if (c.id.equals(categoryId)) {
				return true;
			}
		}
		return false;
	}

	/** The pages whose name is given; "cms" (what the home request sends) gives them all. */
	JsonArray cmsPages(String name) {
		JsonArray a = new JsonArray();
		for (Page p : cms) {
			if (name.equals("cms") || p.name.equals(name)) {
				a.add(obj("access_name", p.name, "description", p.content));
			}
		}
		return a;
	}

	/** categorymenu, homebanner and homeslider of the home reply. */
	void home(JsonObject receiver) {
		JsonArray parents = new JsonArray();
		JsonArray children = new JsonArray();
		for (Category c : categories) {
			(c.parent.equals("0") ? parents : children).add(obj("id", c.id, "store_cat_id", c.id, "type", "category",
					"Parent_id", c.parent, "catname", c.name));
		}
		JsonObject menu = new JsonObject();
		menu.add("Parent", parents);
		menu.add("Child", children);
		receiver.add("categorymenu", menu);

		JsonArray banner = new JsonArray();
		for (int i = 0; i < banners.size(); i++) {
			Banner b = banners.get(i);
			banner.add(obj("title", b.title, "link", url(b.link), "image", url(b.image), "postion", "" + (i + 1)));
		}
		receiver.add("homebanner", banner);

		// One row per key; HomeFragments titles a row with the "name" of its first item.
		JsonObject slider = new JsonObject();
		for (Row row : home_rows) {
			JsonArray items = new JsonArray();
			for (String id : row.products) {
				Product p = product(id);
				items.add(obj("prod_id", p.id, "name", row.title, "product_name", p.name, "product_price", p.price,
						"reduction_price", p.reduction_price, "currency", currency, "product_image", url(p.images.get(0))));
			}
			slider.add(row.title, items);
		}
		receiver.add("homeslider", slider);
	}

	/**
	 * controller=estore&data=products: one product by pid, else one page of a category (products in
	 * it or below it) or of a search (keyword in the name, any case). A page with nothing on it holds
	 * one item whose prod_id is "null", and paging is "null" too when nothing matched at all.
	 */
	JsonObject products(Map<String, String> q) {
		if (q.containsKey("pid")) {
			return detail(q.get("pid"));
		}
		boolean search = q.containsKey("keyword");
		String keyword = search ? q.get("keyword").trim().toLowerCase(Locale.ROOT) : null;
		List<Product> found = new ArrayList<>();
		for (Product p : products) {
			if (search ? p.name.toLowerCase(Locale.ROOT).contains(keyword) : inCategory(p, q.get("category"))) {
				found.add(p);
			}
		}
		int page;
		try {
			page = Math.max(1, Integer.parseInt(q.get("page")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		JsonArray items = new JsonArray();
		for (int i = (page - 1) * page_size; i < Math.min(found.size(), page * page_size); i++) {
			items.add(listItem(found.get(i), search));
		}
		if (items.size() == 0) {
			items.add(listItem(null, search));
		}
		JsonArray paging = new JsonArray();
		paging.add(found.isEmpty() ? obj("total_pages", "null", "total_number_of_products", "null")
				: obj("total_pages", "" + (found.size() + page_size - 1) / page_size,
						"total_number_of_products", "" + found.size()));
		JsonObject reply = new JsonObject();
		reply.add("products", items);
		reply.add("paging", paging);
		return reply;
	}

	/** A category list item (FragmentAll's keys) or a search item (SearchActivity's keys). */
	JsonObject listItem(Product p, boolean search) {
		String[] v = p == null ? new String[] { "null", "null", "null", "null", "null", "null" }
				: new String[] { p.id, p.name, p.price, p.reduction_price, currency, url(p.images.get(0)) };
		return search
				? obj("prod_id", v[0], "product_name", v[1], "product_price", v[2], "reduction_price", v[3],
						"currency", v[4], "product_image", v[5])
				: obj("prod_id", v[0], "name", v[1], "price", v[2], "reduction_price", v[3], "currency", v[4],
						"default_image", v[5]);
	}

	JsonObject detail(String pid) {
		Product p = product(pid);
		JsonObject product;
		if (p == null) {
			product = obj("prod_id", "null");
		} else {
			product = obj("prod_id", p.id, "product_name", p.name, "Default_Category", category(p.category).name,
					"product_link", url("index.php?id_product=" + p.id + "&controller=product"),
					"quantity", "" + stock(p), "currency", currency, "available_for_order", p.available_for_order,
					"product_price", p.price, "reduction_price", p.reduction_price,
					"description", p.description, "short_description", p.short_description);
			product.add("product_image", urls(p.images));
			JsonArray features = new JsonArray();
			for (Map<String, String> f : p.features) {
				JsonObject one = new JsonObject();
				f.forEach(one::addProperty);
				features.add(one);
			}
			product.add("Features", features);
			// ProductDetailActivity reads Combination always, and its "attributes" only when present.
			JsonObject attributes = new JsonObject();
			for (int i = 0; i < p.combinations.size(); i++) {
				Combination c = p.combinations.get(i);
				JsonObject a = obj("attribute_id", c.id, "attribute_quantity", c.quantity, "attribute_price", c.price,
						"reduction_price", c.reduction_price);
				a.add("attribute_label", strings(p.labels));
				a.add("attribute_value", strings(c.values));
				a.add("attribute_images", urls(c.images.isEmpty() ? p.images : c.images));
				attributes.add("attibute_" + i, a);
			}
			JsonObject combination = new JsonObject();
			if (attributes.size() > 0) {
				combination.add("attributes", attributes);
			}
			product.add("Combination", combination);
		}
		JsonObject reply = new JsonObject();
		reply.add("product", product);
		return reply;
	}
}
