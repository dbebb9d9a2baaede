/*
 * Retrofit interface for the sharing backend: bookings and their status transitions, payment
 * method updates and Stripe pre-authorization, proof images, vehicles and their damage reports,
 * announcements, user configuration, service areas and zones. Every endpoint is a Kotlin suspend
 * function seen from Java: it takes a trailing Continuation and returns Object, which is either
 * the result or the coroutine suspension marker. Paths start with a slash, so Retrofit resolves
 * them against the host of the base URL and drops any path the base URL carries. DefaultImpls
 * fills in the default limits that Kotlin callers may omit.
 */
package com.garvevik.mtools.sharing.data.network;

import com.garvevik.mtools.core.network.model.ImageProofRequestNm;
import com.garvevik.mtools.sharing.data.network.model.AnnouncementNm;
import com.garvevik.mtools.sharing.data.network.model.ChangeBookingStatusRequestNm;
import com.garvevik.mtools.sharing.data.network.model.GeoLocationCheckResponseNm;
import com.garvevik.mtools.sharing.data.network.model.SharingBookingListNm;
import com.garvevik.mtools.sharing.data.network.model.SharingBookingRequestNm;
import com.garvevik.mtools.sharing.data.network.model.SharingServiceAreaConfigResponseNm;
import com.garvevik.mtools.sharing.data.network.model.SingleSharingBookingResponseNm;
import com.garvevik.mtools.sharing.data.network.model.SingleVehicleDamageReportNm;
import com.garvevik.mtools.sharing.data.network.model.StartReservedBookingRequestNm;
import com.garvevik.mtools.sharing.data.network.model.StripePreAuthResponseNm;
import com.garvevik.mtools.sharing.data.network.model.UpdatePaymentMethodRequestNm;
import com.garvevik.mtools.sharing.data.network.model.UserConfigurationNm;
import com.garvevik.mtools.sharing.data.network.model.VehicleDamagesReportListNm;
import com.garvevik.mtools.sharing.data.network.model.VehicleResponseNm;
import com.garvevik.mtools.sharing.data.network.model.VehiclesResponseNm;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SharingApiService {
    /**
     * booking_id is substituted into the path and URL-encoded by Retrofit; on a non-2xx status the
     * suspend call throws instead of returning a body, as with every method here whose result type
     * is not Response.
     */
    @GET(value = "/api/sharing/bookings/{booking_id}")
    Object getBooking(@Path(value = "booking_id") String bookingId,
            Continuation<? super SingleSharingBookingResponseNm> continuation);

    /**
     * limit becomes a query parameter, e.g. limit 20 requests /api/sharing/bookings?limit=20;
     * DefaultImpls sends 1000 when the caller omits it.
     */
    @GET(value = "/api/sharing/bookings")
    Object getBookings(
            @Query(value = "limit") int limit,
            Continuation<? super SharingBookingListNm> continuation);

    /**
     * Same paging as getBookings against the unfinished bookings path, with the same 1000 default
     * when limit is omitted.
     */
    @GET(value = "/api/sharing/bookings/unfinished")
    Object getUnfinishedBookings(
            @Query(value = "limit") int limit,
            Continuation<? super SharingBookingListNm> continuation);

    /**
     * Coordinates go out as lat and lng query values using their string form, so a latitude of
     * 59.9 is sent as lat=59.9.
     */
    @GET(value = "/api/sharing/config")
    Object getServiceAreaConfig(
            @Query(value = "lat") double lat,
            @Query(value = "lng") double lng,
            Continuation<? super SharingServiceAreaConfigResponseNm> continuation);

    @POST(value = "/api/sharing/bookings")
    Object createBooking(
            @Body SharingBookingRequestNm body,
            Continuation<? super SingleSharingBookingResponseNm> continuation);

    /**
     * Returns Response<Unit>, so the caller inspects the HTTP status instead of catching an
     * exception on failure, and any response body is discarded.
     */
    @PATCH(value = "/api/sharing/bookings/{booking_id}/payment_method")
    Object updatePaymentMethodForBooking(
            @Path(value = "booking_id") String bookingId,
            @Body UpdatePaymentMethodRequestNm body,
            Continuation<? super Response<Unit>> continuation);

    /**
     * Shares its PUT path with startReservedBooking; the two differ only in request body type, so
     * which transition is requested depends solely on the body sent.
     */
    @PUT(value = "/api/sharing/bookings/{booking_id}/transition")
    Object updateBookingStatus(
            @Path(value = "booking_id") String bookingId,
            @Body ChangeBookingStatusRequestNm body,
            Continuation<? super SingleSharingBookingResponseNm> continuation);

    @PUT(value = "/api/sharing/bookings/{booking_id}/transition")
    Object startReservedBooking(
            @Path(value = "booking_id") String bookingId,
            @Body StartReservedBookingRequestNm body,
            Continuation<? super SingleSharingBookingResponseNm> continuation);

    /**
     * FormUrlEncoded sends the payment method id as a form field in an
     * application/x-www-form-urlencoded body rather than as JSON.
     */
    @FormUrlEncoded
    @POST(value = "/api/payments/stripe/preauthorizations")
    Object createStripePreAuthIntent(
            @Field(value = "stripe_payment_method_id") String stripePaymentMethodId,
            Continuation<? super StripePreAuthResponseNm> continuation);

    /**
     * The proof images travel as the JSON body and the updated booking comes back as the result.
     */
    @POST(value = "/api/sharing/bookings/{booking_id}/proof")
    Object attachProofImages(
            @Path(value = "booking_id") String bookingId,
            @Body ImageProofRequestNm body,
            Continuation<? super SingleSharingBookingResponseNm> continuation);

    @GET(value = "/api/vehicles")
    Object getVehicles(
            @Query(value = "limit") int limit,
            Continuation<? super VehiclesResponseNm> continuation);

    @GET(value = "/api/vehicles/{id}")
    Object getVehicle(@Path(value = "id") String id, Continuation<? super VehicleResponseNm> continuation);

    /**
     * Lists every damage report for one vehicle; getDamage below fetches a single report and needs
     * both the vehicle id and the damage id.
     */
    @GET(value = "/api/vehicles/{vehicle_id}/damage_reports")
    Object listDamages(@Path(value = "vehicle_id") String vehicleId,
            Continuation<? super VehicleDamagesReportListNm> continuation);

    @GET(value = "/api/vehicles/{vehicle_id}/damage_reports/{damage_id}")
    Object getDamage(
            @Path(value = "vehicle_id") String vehicleId,
            @Path(value = "damage_id") String damageId,
            Continuation<? super SingleVehicleDamageReportNm> continuation);

    @GET(value = "/api/announcements")
    Object getAnnouncements(Continuation<? super List<AnnouncementNm>> continuation);

    @GET(value = "/api/user/config")
    Object getUserConfiguration(Continuation<? super UserConfigurationNm> continuation);

    /**
     * The result is typed as String, so no model parsing happens at this layer; the same holds for
     * listServiceAreas and getZones.
     */
    @GET(value = "/api/service_area")
    Object getServiceArea(
            @Query(value = "lat") double lat,
            @Query(value = "lng") double lng,
            Continuation<? super String> continuation);

    @GET(value = "/api/service_areas")
    Object listServiceAreas(Continuation<? super String> continuation);

    /**
     * page has no default and must always be given; only limit has a default, 50, supplied through
     * DefaultImpls.
     */
    @GET(value = "/api/zones")
    Object getZones(
            @Query(value = "page") int page,
            @Query(value = "limit") int limit,
            Continuation<? super String> continuation);

    /**
     * booking_id goes into the path and vehicle_id into the query string, so one booking's
     * location check is made against the named vehicle.
     */
    @GET(value = "/api/sharing/bookings/{booking_id}/checks/location")
    Object performGeoCheck(
            @Path(value = "booking_id") String bookingId,
            @Query(value = "vehicle_id") String vehicleId,
            Continuation<? super GeoLocationCheckResponseNm> continuation);

    /**
     * HEAD on the same path and query as getServiceArea: only status and headers return, so the
     * caller reads the outcome from the Response status.
     */
    @HEAD(value = "/api/service_area")
    Object checkServiceArea(
            @Query(value = "lat") double lat,
            @Query(value = "lng") double lng,
            Continuation<? super Response<Unit>> continuation);

    /** Calls that fill in the default arguments whose bits are set in the mask. */
    final class DefaultImpls {
        /**
         * Bit value 1 of mask marks limit as omitted: mask 1 with limit 20 sends 1000, mask 0
         * sends 20. A non-null superMarker throws UnsupportedOperationException because super
         * calls with defaults are not supported.
         */
        public static Object getBookings(SharingApiService service, int limit, Continuation continuation, int mask,
                Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBookings");
            }
            return service.getBookings((mask & 1) != 0 ? 1000 : limit, continuation);
        }

        /**
         * Same mask rule as getBookings: bit value 1 replaces limit with 1000, otherwise the given
         * limit is sent.
         */
        public static Object getUnfinishedBookings(SharingApiService service, int limit, Continuation continuation,
                int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUnfinishedBookings");
            }
            return service.getUnfinishedBookings((mask & 1) != 0 ? 1000 : limit, continuation);
        }

        /**
         * Same mask rule: bit value 1 replaces limit with 1000, e.g. mask 1 with limit 5 still
         * requests 1000 vehicles.
         */
        public static Object getVehicles(SharingApiService service, int limit, Continuation continuation, int mask,
                Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getVehicles");
            }
            return service.getVehicles((mask & 1) != 0 ? 1000 : limit, continuation);
        }

        /**
         * limit is the second parameter, so its flag is bit value 2: mask 2 or 3 sends limit 50,
         * while page passes through whatever the mask, e.g. page 3, limit 10, mask 2 requests
         * page=3&limit=50.
         */
        public static Object getZones(SharingApiService service, int page, int limit, Continuation continuation,
                int mask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getZones");
            }
            return service.getZones(page, (mask & 2) != 0 ? 50 : limit, continuation);
        }
    }
}
