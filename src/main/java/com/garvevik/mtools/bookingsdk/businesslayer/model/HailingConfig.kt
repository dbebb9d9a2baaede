/*
 * Bundles the hailing feature switches, the accepted payment method types, the VAT rates and the
 * pricing type, and flattens them into an Android Parcel. writeToParcel writes the six settings,
 * then each list as a count followed by its entries, then the pricing name. createFromParcel reads
 * them back in exactly that sequence, so the two methods must change together.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model

import android.os.Parcel
import android.os.Parcelable
import com.garvevik.mtools.payment.businesslayer.model.PaymentMethodType

data class HailingConfig(
    private val additionalInformation: HailingConfigSetting,
    private val orderImages: HailingConfigSetting,
    private val priceEstimate: HailingConfigSetting,
    private val proofImages: HailingConfigSetting,
    private val stopContactDetails: HailingConfigSetting,
    private val voucher: HailingConfigSetting,
    private val supportedPaymentMethods: List<PaymentMethodType>,
    private val supportedVatRates: List<Float>,
    private val pricing: PricingType
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<HailingConfig> {

        /**
         * Every feature switched off, no payment methods or VAT rates, and pricing DISABLED.
         */
        private val NONE = HailingConfig(
            HailingConfigSetting(false),
            HailingConfigSetting(false),
            HailingConfigSetting(false),
            HailingConfigSetting(false),
            HailingConfigSetting(false),
            HailingConfigSetting(false),
            emptyList(),
            emptyList(),
            PricingType.DISABLED
        )

        override fun createFromParcel(parcel: Parcel): HailingConfig {
            // Each setting reads one int from the shared parcel, so these six calls must stay in
            // the same order as the writes.
            val additionalInformation = HailingConfigSetting.CREATOR.createFromParcel(parcel)
            val orderImages = HailingConfigSetting.CREATOR.createFromParcel(parcel)
            val priceEstimate = HailingConfigSetting.CREATOR.createFromParcel(parcel)
            val proofImages = HailingConfigSetting.CREATOR.createFromParcel(parcel)
            val stopContactDetails = HailingConfigSetting.CREATOR.createFromParcel(parcel)
            val voucher = HailingConfigSetting.CREATOR.createFromParcel(parcel)
            // The leading count tells the loop how many names follow, and the ArrayList is
            // presized to it.
            val supportedPaymentMethodsCount = parcel.readInt()
            val supportedPaymentMethods = ArrayList<PaymentMethodType>(supportedPaymentMethodsCount)
            repeat(supportedPaymentMethodsCount) {
                // Enum constants travel by their name. A null string fails the !! check, and a
                // name with no matching constant makes valueOf throw.
                supportedPaymentMethods.add(PaymentMethodType.valueOf(parcel.readString()!!))
            }
            val supportedVatRatesCount = parcel.readInt()
            val supportedVatRates = ArrayList<Float>(supportedVatRatesCount)
            repeat(supportedVatRatesCount) {
                supportedVatRates.add(parcel.readFloat())
            }
            val pricing = PricingType.valueOf(parcel.readString()!!)
            return HailingConfig(
                additionalInformation,
                orderImages,
                priceEstimate,
                proofImages,
                stopContactDetails,
                voucher,
                supportedPaymentMethods,
                supportedVatRates,
                pricing
            )
        }

        override fun newArray(size: Int): Array<HailingConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        additionalInformation.writeToParcel(parcel, flags)
        orderImages.writeToParcel(parcel, flags)
        priceEstimate.writeToParcel(parcel, flags)
        proofImages.writeToParcel(parcel, flags)
        stopContactDetails.writeToParcel(parcel, flags)
        voucher.writeToParcel(parcel, flags)
        // A two-entry list writes 2 and then two names. An empty list writes only 0, which the
        // reader turns back into an empty list.
        parcel.writeInt(supportedPaymentMethods.size)
        supportedPaymentMethods.forEach { parcel.writeString(it.name) }
        parcel.writeInt(supportedVatRates.size)
        supportedVatRates.forEach { parcel.writeFloat(it) }
        parcel.writeString(pricing.name)
    }

    override fun describeContents(): Int {
        return 0
    }
}
