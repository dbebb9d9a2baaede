/*
 * Declares driver-side booking calls as a Retrofit interface: unassigned bookings, package lookup,
 * scan start, stop proofs and transitions, payment method, driver config, capabilities and
 * location. Each method ends with a Continuation, so Retrofit runs it as a Kotlin suspend call and
 * builds the request from its annotations. Methods typed Response<Unit> return only the HTTP
 * status with no parsed body. The others return the parsed body, and Retrofit throws on a non-2xx
 * reply.
 */
package com.garvevik.mtools.bookingsdk.datalayer;

import com.garvevik.mtools.bookingsdk.datalayer.model.BookingPaymentMethodUpdateNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.CapabilitiesWrapperNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.HailingDriverConfigResponseNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.MultiBookingsResponseNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.SingleBookingResponseNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.StopTransitionRequestNm;
import com.garvevik.mtools.core.network.model.ImageProofRequestNm;
import com.garvevik.mtools.map.datalayer.model.LocationWrapperNm;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BookingDriverService {
    /**
     * Paged listing: page and limit go out as query parameters, and include_preferred is sent as
     * true or false.
     */
    @GET("hailing/bookings/unassigned")
    Object getUnassignedBookings(@Query("page") int page, @Query("limit") int limit, @Query("include_preferred") boolean includePreferred, Continuation<? super MultiBookingsResponseNm> continuation);

    @GET("hailing/bookings/unassigned/{booking_id}")
    Object fetchUnAssignedBooking(@Path("booking_id") String bookingId, Continuation<? super SingleBookingResponseNm> continuation);

    /**
     * POST with no request body, so the booking id in the path is the only input, and the claimed
     * booking comes back as a single-booking response.
     */
    @POST("hailing/bookings/unassigned/{booking_id}/claim")
    Object claimUnassignedBooking(@Path("booking_id") String bookingId, Continuation<? super SingleBookingResponseNm> continuation);

    @GET("hailing/bookings/by_package")
    Object findBookingByPackageId(@Query("package_id") String packageId, Continuation<? super SingleBookingResponseNm> continuation);

    /**
     * Only the status is returned, so callers must check the Response for success instead of
     * reading a booking from it.
     */
    @POST("hailing/bookings/{booking_id}/start_from_scan")
    Object startBookingFromScannedPackage(@Path("booking_id") String bookingId, Continuation<? super Response<Unit>> continuation);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the relative paths in the other methods here.
     */
    @POST("/api/hailing/bookings/{booking_id}/stops/{stop_id}/proof")
    Object setStopProof(@Path("booking_id") String bookingId, @Path("stop_id") String stopId, @Body ImageProofRequestNm imageProofRequestNm, Continuation<? super Response<Unit>> continuation);

    @PATCH("hailing/bookings/{booking_id}/payment_method")
    Object updatePaymentMethod(@Path("booking_id") String bookingId, @Body BookingPaymentMethodUpdateNm bookingPaymentMethodUpdateNm, Continuation<? super SingleBookingResponseNm> continuation);

    /**
     * Also rooted at the host; the stop transition body is sent with PUT and only the status comes
     * back.
     */
    @PUT("/api/hailing/bookings/{booking_id}/stops/{stop_id}/transition")
    Object updateStop(@Path("booking_id") String bookingId, @Path("stop_id") String stopId, @Body StopTransitionRequestNm stopTransitionRequestNm, Continuation<? super Response<Unit>> continuation);

    @GET("hailing/driver_config")
    Object getDriverConfig(Continuation<? super HailingDriverConfigResponseNm> continuation);

    @GET("user/capabilities")
    Object getCurrentCapabilities(Continuation<? super CapabilitiesWrapperNm> continuation);

    /**
     * Shares the user/capabilities path with the GET and DELETE calls, and the HTTP verb alone
     * selects reading, reporting or clearing capabilities.
     */
    @POST("user/capabilities")
    Object reportDriverCapabilities(@Body CapabilitiesWrapperNm capabilitiesWrapperNm, Continuation<? super CapabilitiesWrapperNm> continuation);

    @DELETE("user/capabilities")
    Object deleteActiveCapabilities(Continuation<? super Response<Unit>> continuation);

    /**
     * The location wrapper is sent with PUT, and the reply is parsed back into the same wrapper
     * type.
     */
    @PUT("user/location")
    Object updateLocation(@Body LocationWrapperNm locationWrapperNm, Continuation<? super LocationWrapperNm> continuation);
}
