// Part of the shop server stand-in: the JSON shapes the app's code reads, where every value is
// text (status_code "200", ids, prices) and each reply sits under its wrapper key.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

final class Json {

	private Json() {
	}

	/** An object of text values from key, value, key, value... */
	static JsonObject obj(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	/** A reply: {wrapper:{"status_code":code,"status_message":message, ...fields}}. */
	static JsonObject reply(String wrapper, String code, String message, JsonObject fields) {
		JsonObject inner = obj("status_code", code, "status_message", message);
		for (String key : fields.keySet()) {
			inner.add(key, fields.get(key));
		}
		JsonObject outer = new JsonObject();
		outer.add(wrapper, inner);
		return outer;
	}

	/** The object under key, or an empty one. */
	static JsonObject in(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** The array under key, or an empty one. */
	static JsonArray array(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** A value as trimmed text ("" when absent or null; true/false and numbers as written). */
	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
	}

	static boolean bool(JsonObject o, String key) {
		String s = str(o, key);
		return s.equals("true") || s.equals("1");
	}

	static JsonArray strings(List<String> values) {
		JsonArray a = new JsonArray();
		for (String v : values) {
			a.add(v);
		}
		return a;
	}

	static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
