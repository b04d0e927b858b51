// Plain stand-in for the shop's app key (licence) check, type=receiveappkey, which is not rebuilt:
// it always refuses, so the app's splash screen shows the "Authentication" dialog and goes no further.
package shopserver;

import com.google.gson.JsonObject;

final class AppKeyCheck {

	private AppKeyCheck() {
	}

	static JsonObject answer(JsonObject request) {
		return Json.reply("receiver", "403", "This app key is not valid for this store.", new JsonObject());
	}
}
