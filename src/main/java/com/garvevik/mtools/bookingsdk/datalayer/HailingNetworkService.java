/*
 * Declares hailing calls as a Retrofit interface: services, service area by coordinates,
 * capabilities, scheduling, config and price lookups, booking creation, listing by state, booking
 * and payment transitions, and price, payment method and user-config updates or reads. Each method
 * takes a trailing Continuation, making it a Kotlin suspend call whose request Retrofit builds
 * from the annotations. Four methods take an @Url parameter instead of a fixed path, so the caller
 * must supply the whole endpoint, including any query string.
 */
package com.garvevik.mtools.bookingsdk.datalayer;

import com.garvevik.mtools.bookingsdk.datalayer.model.AddPaymentMethodNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.BookingPriceUpdateNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.BookingTransitionEventV2Nm;
import com.garvevik.mtools.bookingsdk.datalayer.model.CapabilityGroupNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.CreateBookingRequestNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.HailingConfigResponseNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.HailingServiceAreaResponseNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.HailingServicesResponseNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.MultiBookingsResponseNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.PaymentTransitionRequestNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.QueryPriceResponseNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.SingleBookingResponseNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.SortingOrderNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.TimeslotResponseNm;
import com.garvevik.mtools.bookingsdk.datalayer.model.UserConfigResponseNm;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HailingNetworkService {
    @GET("hailing/services")
    Object getHailingServices(Continuation<? super HailingServicesResponseNm> continuation);

    /**
     * lat and lng are sent as decimal query parameters, and the response is parsed as the service
     * area for that point.
     */
    @GET("service_area")
    Object fetchServiceArea(@Query("lat") double lat, @Query("lng") double lng, Continuation<? super HailingServiceAreaResponseNm> continuation);

    /**
     * The bracketed key is used as the query name as written, and the reply is parsed directly
     * into a List of capability groups with no wrapper object.
     */
    @GET("hailing/capabilities")
    Object getHailingCapabilities(@Query("filters[submittable]") boolean submittable, Continuation<? super List<CapabilityGroupNm>> continuation);

    @GET
    Object querySchedulingConfig(@Url String url, Continuation<? super TimeslotResponseNm> continuation);

    @GET
    Object queryHailingConfig(@Url String url, Continuation<? super HailingConfigResponseNm> continuation);

    @GET
    Object queryPrice(@Url String url, Continuation<? super QueryPriceResponseNm> continuation);

    @POST("hailing/bookings")
    Object createBooking(@Body CreateBookingRequestNm createBookingRequestNm, Continuation<? super SingleBookingResponseNm> continuation);

    @GET("hailing/bookings/active")
    Object fetchActiveBookingsList(@Query("page") int page, @Query("limit") int limit, Continuation<? super MultiBookingsResponseNm> continuation);

    /**
     * Retrofit writes direction from SortingOrderNm with a registered string converter, or with
     * its toString() when no such converter exists.
     */
    @GET("hailing/bookings/delivered")
    Object fetchCompletedBookings(@Query("page") int page, @Query("limit") int limit, @Query("direction") SortingOrderNm sortingOrderNm, Continuation<? super MultiBookingsResponseNm> continuation);

    /**
     * Same paging and direction handling as fetchCompletedBookings, but for the cancelled list.
     */
    @GET("hailing/bookings/cancelled")
    Object fetchCancelledBookings(@Query("page") int page, @Query("limit") int limit, @Query("direction") SortingOrderNm sortingOrderNm, Continuation<? super MultiBookingsResponseNm> continuation);

    @GET("hailing/bookings/{booking_id}")
    Object showBooking(@Path("booking_id") String bookingId, Continuation<? super SingleBookingResponseNm> continuation);

    /**
     * Takes a prebuilt URL, so paging and filtering are whatever the caller placed in its query
     * string.
     */
    @GET
    Object listBookings(@Url String url, Continuation<? super MultiBookingsResponseNm> continuation);

    /**
     * Sends the transition event body with PUT and returns a single-booking response.
     */
    @PUT("hailing/bookings/{booking_id}/transition")
    Object transitionOrder(@Path("booking_id") String bookingId, @Body BookingTransitionEventV2Nm bookingTransitionEventV2Nm, Continuation<? super SingleBookingResponseNm> continuation);

    /**
     * The payment transition request body is sent with PUT, and a single-booking response is
     * returned.
     */
    @PUT("hailing/bookings/{booking_id}/payment_transition")
    Object transitionPayment(@Path("booking_id") String bookingId, @Body PaymentTransitionRequestNm paymentTransitionRequestNm, Continuation<? super SingleBookingResponseNm> continuation);

    @PATCH("hailing/bookings/{booking_id}/price")
    Object updateBookingPrice(@Path("booking_id") String bookingId, @Body BookingPriceUpdateNm bookingPriceUpdateNm, Continuation<? super SingleBookingResponseNm> continuation);

    /**
     * Only the status is returned; the request body carries the payment method for the booking in
     * the path.
     */
    @PATCH("hailing/bookings/{booking_id}/stripe_payment_method")
    Object addPaymentMethodId(@Path("booking_id") String bookingId, @Body AddPaymentMethodNm addPaymentMethodNm, Continuation<? super Response<Unit>> continuation);

    @GET("user/config")
    Object getUserConfig(Continuation<? super UserConfigResponseNm> continuation);
}
