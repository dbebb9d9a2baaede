// Part of the backend stand-in (BackendStub): service areas, zones (paged), sharing config, vehicles with positions,
// prices and damage reports, announcements, user config, bookings with their state machine, the location check,
// photo proof and map directions, as sharing's SharingApiService and map's MToolsMapModuleService call them.
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backendstub.BackendStub.Fail;
import static backendstub.BackendStub.Reply;
import static backendstub.BackendStub.Req;
import static backendstub.BackendStub.find;
import static backendstub.BackendStub.iso;
import static backendstub.BackendStub.obj;

final class SharingApi {

    static final class Booking {
        String id, status, paymentMethod, stripePaymentMethodId, paymentStatus, voucherItemId;
        AccountApi.Account user;
        JsonObject vehicle, pickup, dropoff, paymentIntent;
        Instant createdAt, startedAt, endedAt, reservationExpiresAt, lastChange;
        long travelledSeconds, parkedSeconds;
        List<String> proofIds = new ArrayList<>();
    }

    private static final List<String> ACTIVE = List.of("reserved", "started", "paused");

    private final BackendStub stub;
    private final JsonObject tenant;
    private final Map<String, JsonObject> vehicles = new LinkedHashMap<>();
    private final Map<String, Booking> bookings = new LinkedHashMap<>();

    SharingApi(BackendStub stub) {
        this.stub = stub;
        tenant = stub.seed.getAsJsonObject("tenant");
        for (JsonElement v : stub.seed.getAsJsonArray("vehicles")) vehicles.put(v.getAsJsonObject().get("id").getAsString(), v.getAsJsonObject());

        stub.route("GET", "zones", true, this::zones);
        stub.route("GET", "service_areas", true, r -> {
            JsonArray list = new JsonArray();
            stub.seed.getAsJsonArray("service_areas").forEach(a -> list.add(serviceArea(a.getAsJsonObject())));
            return obj("results", list);
        });
        stub.route("GET", "service_area", true, r -> obj("service_area", serviceArea(areaAt(r))));
        stub.route("GET", "sharing/config", true, r -> {
            JsonObject area = areaAt(r);
            return obj("sharing", obj("supported_payment_methods", tenant.get("supported_payment_methods"),
                    "proof_images", obj("enabled", area.get("proof_images").getAsBoolean()),
                    "voucher", obj("enabled", area.get("voucher").getAsBoolean())));
        });
        // UserConfigurationNm, missing from the tree: inferred from UserConfigurationKt as {configuration: {supported_payment_methods}}
        stub.route("GET", "user/config", true,
                r -> obj("configuration", obj("supported_payment_methods", tenant.get("supported_payment_methods"))));
        stub.route("GET", "announcements", true, r -> {
            JsonArray list = new JsonArray();
            tenant.getAsJsonArray("announcements").forEach(a -> list.add(obj("message", a.getAsString())));
            return list;
        });
        // VehiclesResponseNm, missing: inferred from FetchVehiclesBlock (`.vehicles`) as {vehicles: [VehicleNm]}
        stub.route("GET", "vehicles", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject v : vehicles.values()) {
                Booking holder = activeBookingOf(v);
                if ((holder == null || holder.user == r.user) && list.size() < limit(r, 1000)) list.add(vehicleJson(v));
            }
            return obj("vehicles", list);
        });
        stub.route("GET", "vehicles/{id}", true, r -> obj("vehicle", vehicleJson(vehicle(r.path.get("id")))));
        // VehicleDamagesReportListNm, missing: inferred from ListDamagesLambda (`.damages`) as {damages: [VehicleDamageNm]}
        stub.route("GET", "vehicles/{id}/damage_reports", true, r -> obj("damages", vehicle(r.path.get("id")).get("damages")));
        stub.route("GET", "vehicles/{id}/damage_reports/{damage_id}", true, r -> {
            for (JsonElement d : vehicle(r.path.get("id")).getAsJsonArray("damages")) {
                if (d.getAsJsonObject().get("id").getAsString().equals(r.path.get("damage_id"))) return obj("fleet_damage_report", d);
            }
            throw new Fail(404, "not_found", "No such damage report");
        });
        // SharingBookingListNm, missing: inferred from GetBookingsLambda (`.bookings`) as {bookings: [SharingBookingNm]}
        stub.route("GET", "sharing/bookings/unfinished", true, r -> bookingList(r, true));
        stub.route("GET", "sharing/bookings", true, r -> bookingList(r, false));
        stub.route("POST", "sharing/bookings", true, this::createBooking);
        stub.route("GET", "sharing/bookings/{id}", true, r -> obj("booking", bookingJson(own(r))));
        stub.route("PUT", "sharing/bookings/{id}/transition", true, this::transition);
        stub.route("GET", "sharing/bookings/{id}/checks/location", true, r -> {
            Booking b = own(r);
            JsonObject v = r.q("vehicle_id") == null ? b.vehicle : vehicle(r.q("vehicle_id"));
            return obj("success", inServiceArea(v));
        });
        stub.route("POST", "sharing/bookings/{id}/proof", true, this::proof);
        stub.route("GET", "maps/directions", false, this::directions);
    }

    // ---- map data

    private Object zones(Req r) {
        JsonArray all = stub.seed.getAsJsonArray("zones");
        int limit = Math.max(1, Math.min(limit(r, 50), 100));
        int pages = Math.max(1, (all.size() + limit - 1) / limit);
        int page = r.q("page") == null ? 1 : Integer.parseInt(r.q("page"));
        if (page < 1 || page > pages) throw new Fail(422, "validation_failed", "No such page").errors("page", "out_of_range");
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            JsonObject zone = all.get(i).getAsJsonObject();
            // SharingZoneNm.shape is a string the app reads with JSONObject(shape): a GeoJSON feature.
            results.add(obj("name", zone.get("name").getAsString(), "color", zone.get("color").getAsString(),
                    "shape", stub.gson.toJson(feature(zone))));
        }
        JsonObject pagination = obj("current_page", page, "total_pages", pages, "current_limit", limit, "max_limit", 100,
                "total_results", all.size());
        return obj("results", results, "meta", obj("pagination", pagination));
    }

    private static JsonObject feature(JsonObject area) {
        JsonArray rings = new JsonArray();
        rings.add(area.get("polygon"));
        return obj("type", "Feature", "properties", obj("name", area.get("name").getAsString()),
                "geometry", obj("type", "Polygon", "coordinates", rings));
    }

    private static JsonObject serviceArea(JsonObject area) {
        return obj("id", area.get("id").getAsString(), "name", area.get("name").getAsString(), "geojson", feature(area));
    }

    private JsonObject areaAt(Req r) {
        if (r.q("lat") == null || r.q("lng") == null) throw new Fail(422, "missing_parameter", "lat and lng expected");
        JsonObject area = areaAt(Double.parseDouble(r.q("lat")), Double.parseDouble(r.q("lng")));
        if (area == null) throw new Fail(404, "invalid_service_area", "Outside the service areas");
        return area;
    }

    private JsonObject areaAt(double lat, double lng) {
        for (JsonElement a : stub.seed.getAsJsonArray("service_areas")) {
            if (inside(a.getAsJsonObject().getAsJsonArray("polygon"), lat, lng)) return a.getAsJsonObject();
        }
        return null;
    }

    private boolean inServiceArea(JsonObject vehicle) {
        JsonObject location = vehicle.getAsJsonObject("location");
        return areaAt(location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble()) != null;
    }

    /** Ray casting over a ring of [lng, lat] points. */
    private static boolean inside(JsonArray ring, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble(), yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble(), yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    private static int limit(Req r, int fallback) {
        return r.q("limit") == null ? fallback : Integer.parseInt(r.q("limit"));
    }

    // ---- vehicles

    JsonObject vehicle(String idOrSku) {
        for (JsonObject v : vehicles.values()) {
            if (v.get("id").getAsString().equals(idOrSku) || v.get("sku").getAsString().equalsIgnoreCase(idOrSku)) return v;
        }
        throw new Fail(404, "not_found", "No vehicle " + idOrSku);
    }

    private Booking activeBookingOf(JsonObject vehicle) {
        for (Booking b : bookings.values()) {
            expire(b);
            if (b.vehicle == vehicle && ACTIVE.contains(b.status)) return b;
        }
        return null;
    }

    JsonObject priceItem(long gross) {
        double vat = tenant.get("vat_rate").getAsDouble();
        return obj("amount", gross, "gross", gross, "net", Math.round(gross / (1 + vat)), "currency", tenant.get("currency").getAsString());
    }

    private JsonObject vehicleJson(JsonObject v) {
        JsonObject price = v.getAsJsonObject("price");
        JsonArray caps = new JsonArray();
        for (JsonElement c : price.getAsJsonArray("interval_price_caps")) {
            JsonObject cap = c.getAsJsonObject();
            caps.add(obj("maximum_price", priceItem(cap.get("maximum_price").getAsLong()), "duration_minutes", cap.get("duration_minutes")));
        }
        JsonObject json = v.deepCopy();
        json.remove("damages");
        json.add("image_url", null);
        json.add("price", obj("unlock", priceItem(price.get("unlock").getAsLong()),
                "travelled_minute", priceItem(price.get("travelled_minute").getAsLong()),
                "parked_minute", priceItem(price.get("parked_minute").getAsLong()), "interval_price_caps", caps));
        return json;
    }

    // ---- bookings

    Booking booking(String id) {
        Booking b = bookings.get(id);
        if (b == null) throw new Fail(404, "not_found", "No booking " + id);
        return b;
    }

    private Booking own(Req r) {
        Booking b = booking(r.path.get("id"));
        if (b.user != r.user) throw new Fail(404, "not_found", "No booking " + r.path.get("id"));
        expire(b);
        return b;
    }

    private Object bookingList(Req r, boolean unfinished) {
        List<Booking> own = new ArrayList<>();
        for (Booking b : bookings.values()) {
            expire(b);
            boolean open = ACTIVE.contains(b.status) || "processing_payment".equals(b.status);
            if (b.user == r.user && (!unfinished || open)) own.add(0, b);
        }
        JsonArray list = new JsonArray();
        own.stream().limit(limit(r, 1000)).forEach(b -> list.add(bookingJson(b)));
        return obj("bookings", list);
    }

    private Object createBooking(Req r) {
        JsonObject data = r.body.has("booking") ? r.body.getAsJsonObject("booking")
                : r.body.has("payload") ? r.body.getAsJsonObject("payload") : r.body;
        for (Booking b : bookings.values()) {
            expire(b);
            if (b.user == r.user && ACTIVE.contains(b.status)) {
                throw new Fail(422, "validation_failed", "An unfinished booking exists").errors("booking", "unfinished_booking");
            }
        }
        String code = find(data, "vehicle_id") != null ? find(data, "vehicle_id") : find(data, "vehicle_sku");
        JsonObject vehicle;
        try {
            vehicle = vehicle(String.valueOf(code));
        } catch (Fail unknown) {
            throw new Fail(422, "validation_failed", "Unknown vehicle code " + code).errors("vehicle", "not_found");
        }
        if (activeBookingOf(vehicle) != null) throw new Fail(422, "validation_failed", "Vehicle not available").errors("vehicle", "unavailable");
        if (tenant.get("require_document_verification").getAsBoolean() && !verified(r.user)) {
            throw new Fail(422, "validation_failed", "Driver licence not verified").errors("documents", "invalid_driver_license");
        }
        Booking b = new Booking();
        b.id = stub.newId("bkg");
        b.user = r.user;
        b.vehicle = vehicle;
        b.createdAt = b.lastChange = Instant.now();
        stub.payments.authorise(r.user, data, b);
        boolean reserve = data.has("reserve") && data.get("reserve").getAsBoolean();
        if (reserve) {
            b.status = "reserved";
            b.reservationExpiresAt = b.createdAt.plus(Duration.ofMinutes(tenant.get("reservation_minutes").getAsLong()));
        } else {
            start(b);
        }
        bookings.put(b.id, b);
        publish(b, reserve ? "reserve" : "start", null);
        return new Reply(201, obj("booking", bookingJson(b)));
    }

    /** A booking as the create call would make it, paid by PayPal, without the pre-authorisation. */
    Booking addBooking(AccountApi.Account u, String vehicle, boolean reserve) {
        Booking b = new Booking();
        b.id = stub.newId("bkg");
        b.user = u;
        b.vehicle = vehicle(vehicle);
        b.paymentMethod = "paypal";
        b.createdAt = b.lastChange = Instant.now();
        if (reserve) {
            b.status = "reserved";
            b.reservationExpiresAt = b.createdAt.plus(Duration.ofMinutes(tenant.get("reservation_minutes").getAsLong()));
        } else {
            start(b);
        }
        bookings.put(b.id, b);
        return b;
    }

    /** A booking as addBooking makes it, then ended where its vehicle stands and charged, as the complete transition does. */
    Booking addPastBooking(AccountApi.Account u, String vehicle) {
        Booking b = addBooking(u, vehicle, false);
        accrue(b);
        b.endedAt = Instant.now();
        b.dropoff = location(b.vehicle);
        b.status = "processing_payment";
        stub.payments.charge(b);
        return b;
    }

    private static boolean verified(AccountApi.Account a) {
        JsonElement result = a.documentVerification == null ? null : a.documentVerification.get("result");
        return result != null && !result.isJsonNull() && "success".equals(result.getAsString());
    }

    private void start(Booking b) {
        b.status = "started";
        b.startedAt = b.lastChange = Instant.now();
        b.pickup = location(b.vehicle);
    }

    private static JsonObject location(JsonObject vehicle) {
        return vehicle.getAsJsonObject("location").deepCopy();
    }

    /** A reservation whose time ran out is cancelled when next looked at. */
    private void expire(Booking b) {
        if ("reserved".equals(b.status) && b.reservationExpiresAt.isBefore(Instant.now())) {
            b.status = "cancelled";
            b.endedAt = b.lastChange = Instant.now();
            publish(b, "cancel", "reserved");
        }
    }

    private Object transition(Req r) {
        Booking b = own(r);
        // The body is ChangeBookingStatusRequestNm or StartReservedBookingRequestNm: {event:{event}} (callers also
        // build it under `booking`); the event string is read wherever it stands.
        String event = find(r.body, "event");
        String from = b.status;
        String to = switch (event == null ? "" : event) {
            case "start" -> "reserved".equals(from) ? "started" : null;
            case "pause" -> "started".equals(from) ? "paused" : null;
            case "resume" -> "paused".equals(from) ? "started" : null;
            case "cancel" -> "reserved".equals(from) ? "cancelled" : null;
            case "complete" -> ACTIVE.contains(from) && !"reserved".equals(from) ? "processing_payment" : null;
            default -> throw new Fail(422, "validation_failed", "Unknown event " + event).errors("event", "unknown");
        };
        if (to == null) {
            throw new Fail(422, "validation_failed", "Cannot " + event + " a " + from + " booking").errors("event", "invalid_transition");
        }
        if ("complete".equals(event) && !inServiceArea(b.vehicle)) {
            throw new Fail(422, "validation_failed", "Vehicle outside the service area").errors("vehicle_checks", "location_failed");
        }
        accrue(b);
        switch (event) {
            case "start" -> start(b);
            case "complete" -> {
                b.endedAt = Instant.now();
                b.dropoff = location(b.vehicle);
                b.status = to;
            }
            default -> {
                b.status = to;
                if ("cancelled".equals(to)) b.endedAt = Instant.now();
            }
        }
        publish(b, event, from);
        if ("complete".equals(event)) stub.payments.charge(b);
        return obj("booking", bookingJson(b));
    }

    /** Ends a started ride as the complete transition does (seed helper); its payment follows. */
    void end(Booking b) {
        accrue(b);
        b.endedAt = Instant.now();
        b.dropoff = location(b.vehicle);
        b.status = "processing_payment";
        publish(b, "complete", "started");
        stub.payments.charge(b);
    }

    /** Adds the time since the last change to the driving or parking time. */
    private static void accrue(Booking b) {
        long seconds = Duration.between(b.lastChange, Instant.now()).getSeconds();
        if ("started".equals(b.status)) b.travelledSeconds += seconds;
        if ("paused".equals(b.status)) b.parkedSeconds += seconds;
        b.lastChange = Instant.now();
    }

    /** Gross price before the voucher: unlock plus driving and parking minutes, capped per interval. */
    long initialPrice(Booking b) {
        if (b.startedAt == null) return 0;
        JsonObject price = b.vehicle.getAsJsonObject("price");
        long travelled = b.travelledSeconds, parked = b.parkedSeconds;
        long open = b.endedAt == null ? Duration.between(b.lastChange, Instant.now()).getSeconds() : 0;
        if ("started".equals(b.status)) travelled += open;
        if ("paused".equals(b.status)) parked += open;
        long time = (travelled + 59) / 60 * price.get("travelled_minute").getAsLong() + (parked + 59) / 60 * price.get("parked_minute").getAsLong();
        long minutes = Math.max(1, (travelled + parked + 59) / 60);
        for (JsonElement c : price.getAsJsonArray("interval_price_caps")) {
            JsonObject cap = c.getAsJsonObject();
            long intervals = (minutes + cap.get("duration_minutes").getAsLong() - 1) / cap.get("duration_minutes").getAsLong();
            time = Math.min(time, intervals * cap.get("maximum_price").getAsLong());
        }
        return price.get("unlock").getAsLong() + time;
    }

    private Object proof(Req r) {
        Booking b = own(r);
        JsonObject upload = r.body.has("upload") ? r.body.getAsJsonObject("upload") : r.body;
        JsonArray ids = upload.has("ids") ? upload.getAsJsonArray("ids") : new JsonArray();
        if (ids.isEmpty()) throw new Fail(422, "validation_failed", "No images given").errors("ids", "blank");
        for (JsonElement id : ids) {
            if (stub.accounts.upload(id.getAsString()) == null) {
                throw new Fail(422, "validation_failed", "Unknown upload " + id.getAsString()).errors("ids", "not_found");
            }
        }
        ids.forEach(id -> b.proofIds.add(id.getAsString()));
        return obj("booking", bookingJson(b));
    }

    JsonObject bookingJson(Booking b) {
        AccountApi.Account u = b.user;
        JsonObject profile = u.profile == null ? new JsonObject() : u.profile;
        long initial = initialPrice(b);
        JsonObject voucher = stub.payments.voucherItem(u, b.voucherItemId);
        int discount = voucher == null ? 0 : voucher.getAsJsonObject("voucher").get("discount_percentage").getAsInt();
        JsonObject price = b.startedAt == null ? null : obj("initial", priceItem(initial),
                "discounted", priceItem(initial - initial * discount / 100),
                "voucher", voucher == null ? null : obj("code", voucher.getAsJsonObject("voucher").get("code").getAsString()),
                "vat_rate", tenant.get("vat_rate").getAsDouble(), "display_mode", "gross");
        return obj("id", b.id, "booking_status", b.status, "vehicle", vehicleJson(b.vehicle),
                "created_at", iso(b.createdAt), "started_at", iso(b.startedAt), "ended_at", iso(b.endedAt),
                "distance_in_meters", b.pickup == null || b.dropoff == null ? null : (int) Math.round(distance(
                        b.pickup.get("latitude").getAsDouble(), b.pickup.get("longitude").getAsDouble(),
                        b.dropoff.get("latitude").getAsDouble(), b.dropoff.get("longitude").getAsDouble())),
                "pickup_location", b.pickup, "dropoff_location", b.dropoff,
                "reservation_expires_at", iso(b.reservationExpiresAt), "price", price,
                "stripe_payment_method_id", b.stripePaymentMethodId,
                "customer", obj("id", u.id, "email", u.email, "first_name", profile.get("first_name"), "last_name", profile.get("last_name")),
                "payment_method", b.paymentMethod, "payment_status", b.paymentStatus, "payment_intent", b.paymentIntent,
                "supported_payment_methods", tenant.get("supported_payment_methods"), "proof_image_ids", stub.gson.toJsonTree(b.proofIds));
    }

    private void publish(Booking b, String event, String from) {
        stub.publish(b.user, "sharing_booking.transition", obj("id", stub.newId("evt"), "timestamp", BackendStub.now(),
                "resource_type", "sharing_booking", "event", "sharing_booking.transition",
                "data", obj("booking_id", b.id, "event", event, "from", from, "to", b.status)));
    }

    // ---- directions (GoogleDirectionsPolylineNm, missing: inferred from GoogleDirectionsRouteMapper as {points}):
    // a straight route through origin, waypoints and destination, timed by the travel mode

    private Object directions(Req r) {
        List<double[]> points = new ArrayList<>();
        points.add(latLng(param(r, "origin")));
        String waypoints = param(r, "waypoints");
        if (waypoints != null && !waypoints.isBlank()) for (String w : waypoints.split("\\|")) points.add(latLng(w));
        points.add(latLng(param(r, "destination")));
        String mode = param(r, "mode") == null ? "driving" : param(r, "mode");
        double speed = switch (mode) {
            case "walking" -> 1.4;
            case "bicycling" -> 4.5;
            default -> 10.0;
        };
        JsonArray legs = new JsonArray();
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (int i = 0; i < points.size(); i++) {
            double[] p = points.get(i);
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
            if (i == 0) continue;
            double[] a = points.get(i - 1);
            long meters = Math.round(distance(a[0], a[1], p[0], p[1]));
            long seconds = Math.round(meters / speed);
            JsonObject distance = obj("text", meters >= 1000 ? String.format("%.1f km", meters / 1000.0) : meters + " m", "value", meters);
            JsonObject duration = obj("text", Math.max(1, (seconds + 30) / 60) + " min", "value", seconds);
            JsonObject step = obj("distance", distance, "duration", duration, "start_location", ll(a), "end_location", ll(p),
                    "html_instructions", "Head to " + fmt(p), "polyline", obj("points", encode(List.of(a, p))),
                    "travel_mode", mode.toUpperCase(), "maneuver", "straight");
            JsonArray steps = new JsonArray();
            steps.add(step);
            legs.add(obj("distance", distance, "duration", duration, "start_address", fmt(a), "start_location", ll(a),
                    "end_address", fmt(p), "end_location", ll(p), "steps", steps, "via_waypoint", new JsonArray()));
        }
        JsonObject route = obj("bounds", obj("northeast", ll(new double[]{maxLat, maxLng}), "southwest", ll(new double[]{minLat, minLng})),
                "copyrights", "Backend stand-in", "legs", legs, "overview_polyline", obj("points", encode(points)),
                "summary", "Straight line", "warnings", new JsonArray(), "waypoint_order", new JsonArray());
        JsonArray routes = new JsonArray();
        routes.add(route);
        return routes;
    }

    /** The query comes from QueryParamConverter as query[origin]=...; plain origin=... is read too. */
    private static String param(Req r, String name) {
        return r.q("query[" + name + "]") != null ? r.q("query[" + name + "]") : r.q(name);
    }

    private static double[] latLng(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        if (parts.length != 2) throw new Fail(422, "validation_failed", "lat,lng expected").errors("query", "invalid_location");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static JsonObject ll(double[] p) {
        return obj("lat", p[0], "lng", p[1]);
    }

    private static String fmt(double[] p) {
        return String.format("%.5f,%.5f", p[0], p[1]);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline format (1e-5 degrees, zig-zag, 5-bit chunks + 63). */
    private static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }
}
