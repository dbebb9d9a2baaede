// Part of the backend stand-in (BackendStub): stands in for the analytics service behind the Mixpanel SDK (its events,
// people and groups endpoints, which the manifest points at this server). Keeps what the app's tracker sends, in order.
package backendstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static backendstub.BackendStub.Req;

final class AnalyticsApi {
    /** Each record the SDK posted: events ({event, properties}), people and groups updates. */
    final List<JsonObject> events = new ArrayList<>(), people = new ArrayList<>();

    AnalyticsApi(BackendStub stub) {
        stub.route("POST", "mixpanel/track", false, r -> receive(r, events));
        stub.route("POST", "mixpanel/engage", false, r -> receive(r, people));
        stub.route("POST", "mixpanel/groups", false, r -> receive(r, people));
    }

    /** The form field data holds a JSON array of records, plain or in Base64. */
    private Object receive(Req r, List<JsonObject> into) {
        String data = r.body.has("data") ? r.body.get("data").getAsString().trim() : "[]";
        if (!data.startsWith("[")) data = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
        for (JsonElement e : JsonParser.parseString(data).getAsJsonArray()) into.add(e.getAsJsonObject());
        return "1";
    }
}
