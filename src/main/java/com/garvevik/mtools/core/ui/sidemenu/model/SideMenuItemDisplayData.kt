/*
 * Models the entries of a side menu as a sealed family of Parcelable values, each pairing a
 * drawable resource id for its icon with a string resource id for its label. Callers get an entry
 * from createItem. It maps a SideMenuItemType to a fixed subclass whose ids come from
 * AnimationDefaults and CoreResourceIds, or builds a NovelItem from the ids the caller passes for
 * any type not listed. Fixed subclasses hold no state of their own, so each writes a single int to
 * a parcel, and its CREATOR reads that int back and discards it before returning a new instance.
 * NovelItem writes its two ids instead, and its CREATOR must read them in the same order.
 */
package com.garvevik.mtools.core.ui.sidemenu.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garvevik.mtools.core.AnimationDefaults
import com.garvevik.mtools.core.CoreResourceIds

/**
 * Each subclass below passes its two ids up through this constructor and implements Parcelable
 * itself, with its own CREATOR, so the framework can rebuild the concrete subclass rather than
 * this sealed base.
 */
sealed class SideMenuItemDisplayData(
    @DrawableRes private val iconRes: Int, @StringRes private val labelRes: Int
) : Parcelable {
    /**
     * Exposes the private constructor value. For the fixed subclasses this is the same constant on
     * every instance, so two HomeScreen objects report identical ids while remaining distinct
     * objects under the default equals.
     */
    fun getIconRes(): Int = iconRes
    fun getLabelRes(): Int = labelRes

    /**
     * The factory sits in the companion so it can be called without an instance, as
     * SideMenuItemDisplayData.createItem(type, label, icon).
     */
    companion object {
        /** Unknown item types fall back to a [NovelItem] built from the given resources. */
        @Suppress("LongMethod", "CyclomaticComplexMethod")
        fun createItem(
            itemType: SideMenuItemType,
            labelRes: Int?,
            iconRes: Int?
        ): SideMenuItemDisplayData = when (itemType) {
            // For every named type, the labelRes and iconRes arguments are ignored. For example,
            // createItem(SideMenuItemType.HELP, someLabel, someIcon) still returns Help() with
            // helpIcon and helpLabel. Each call builds a new instance rather than reusing a shared
            // one.
            SideMenuItemType.HOME_SCREEN -> HomeScreen()
            // BookingsHistory and ScheduledRequests both use historyIcon, so only their labels and
            // subclasses tell them apart.
            SideMenuItemType.BOOKINGS_HISTORY -> BookingsHistory()
            SideMenuItemType.PAYMENTS -> Payments()
            SideMenuItemType.MY_ACCOUNT -> MyAccount()
            SideMenuItemType.PROFILE_DETAILS -> ProfileDetails()
            SideMenuItemType.INVOICE_DETAILS -> InvoiceDetails()
            SideMenuItemType.VEHICLE_DETAILS -> VehicleDetails()
            SideMenuItemType.RESET_PASSWORD -> ResetPassword()
            SideMenuItemType.LEGAL -> Legal()
            // TermsAndConditions, PrivacyPolicy and Attributions reuse the legal icon along with
            // Legal. Code that needs to tell these entries apart should check the subclass or
            // label rather than the icon id.
            SideMenuItemType.TERMS_AND_CONDITIONS -> TermsAndConditions()
            SideMenuItemType.PRIVACY_POLICY -> PrivacyPolicy()
            SideMenuItemType.ATTRIBUTIONS -> Attributions()
            SideMenuItemType.LOGOUT -> Logout()
            SideMenuItemType.INVITE_FRIENDS -> InviteFriends()
            SideMenuItemType.HELP -> Help()
            // Help, Tutorial and Faq share helpIcon, and the three support entries that follow
            // share supportIcon.
            SideMenuItemType.TUTORIAL -> Tutorial()
            SideMenuItemType.FAQ -> Faq()
            SideMenuItemType.EMAIL_SUPPORT -> EmailSupport()
            SideMenuItemType.CALL_SUPPORT -> CallSupport()
            SideMenuItemType.CHAT_SUPPORT -> ChatSupport()
            SideMenuItemType.OPT_INS -> OptIns()
            SideMenuItemType.IDENTITY_VERIFICATION -> IdentityVerification()
            SideMenuItemType.SETTINGS -> Settings()
            SideMenuItemType.NAVIGATION -> Navigation()
            // Any type not matched above reaches the else branch. It replaces each null argument
            // on its own: createItem(other, null, someIcon) yields NovelItem(someIcon,
            // CoreResourceIds.defaultLabel), and createItem(other, someLabel, null) yields
            // NovelItem(AnimationDefaults.legalIcon, someLabel).
            SideMenuItemType.SCHEDULED_REQUESTS -> ScheduledRequests()
            else -> NovelItem(
                iconRes ?: AnimationDefaults.legalIcon,
                labelRes ?: CoreResourceIds.defaultLabel
            )
        }
    }

    /**
     * Fixed items take no constructor arguments, so all their state comes from the two constants
     * handed to the superclass. Every class from here through ScheduledRequests repeats this shape
     * and differs only in those constants and its own type.
     */
    class HomeScreen :
        SideMenuItemDisplayData(AnimationDefaults.homeIcon, CoreResourceIds.homeScreenLabel) {
        /**
         * Zero declares that the parcelled form holds no file descriptors or other special
         * objects.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The int carries no item data, because the icon and label are rebuilt from constants.
            // It only has to be read back by createFromParcel so the parcel position stays in step
            // for whatever follows in the same parcel.
            dest.writeInt(1)
        }

        /**
         * Android's Parcel looks up a static field named CREATOR on the concrete class when
         * restoring a value. Without it, unparcelling this item fails at runtime.
         */
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<HomeScreen> {
                // Reads and discards the marker written by writeToParcel, then returns a new
                // HomeScreen. Skipping the read would leave any later read from the same parcel
                // one int behind.
                override fun createFromParcel(parcel: Parcel): HomeScreen =
                    HomeScreen().also { parcel.readInt() }

                // Used when an array of this type is restored; every slot starts as null.
                override fun newArray(size: Int): Array<HomeScreen?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Same shape as HomeScreen; its historyIcon is shared with ScheduledRequests.
     */
    class BookingsHistory :
        SideMenuItemDisplayData(AnimationDefaults.historyIcon, CoreResourceIds.bookingsHistoryLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BookingsHistory> {
                override fun createFromParcel(parcel: Parcel): BookingsHistory =
                    BookingsHistory().also { parcel.readInt() }

                override fun newArray(size: Int): Array<BookingsHistory?> =
                    arrayOfNulls(size)
            }
        }
    }

    class Payments :
        SideMenuItemDisplayData(AnimationDefaults.paymentsIcon, CoreResourceIds.paymentsLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Payments> {
                override fun createFromParcel(parcel: Parcel): Payments =
                    Payments().also { parcel.readInt() }

                override fun newArray(size: Int): Array<Payments?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses accountIcon, which ProfileDetails also uses.
     */
    class MyAccount : SideMenuItemDisplayData(AnimationDefaults.accountIcon, CoreResourceIds.myAccountLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MyAccount> {
                override fun createFromParcel(parcel: Parcel): MyAccount =
                    MyAccount().also { parcel.readInt() }

                override fun newArray(size: Int): Array<MyAccount?> = arrayOfNulls(size)
            }
        }
    }

    class ProfileDetails :
        SideMenuItemDisplayData(AnimationDefaults.accountIcon, CoreResourceIds.profileDetailsLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ProfileDetails> {
                override fun createFromParcel(parcel: Parcel): ProfileDetails =
                    ProfileDetails().also { parcel.readInt() }

                override fun newArray(size: Int): Array<ProfileDetails?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * invoiceIcon, like vehicleIcon and passwordIcon in the next two classes, is used by no other
     * item here.
     */
    class InvoiceDetails :
        SideMenuItemDisplayData(AnimationDefaults.invoiceIcon, CoreResourceIds.invoiceDetailsLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<InvoiceDetails> {
                override fun createFromParcel(parcel: Parcel): InvoiceDetails =
                    InvoiceDetails().also { parcel.readInt() }

                override fun newArray(size: Int): Array<InvoiceDetails?> = arrayOfNulls(size)
            }
        }
    }

    class VehicleDetails :
        SideMenuItemDisplayData(AnimationDefaults.vehicleIcon, CoreResourceIds.vehicleDetailsLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<VehicleDetails> {
                override fun createFromParcel(parcel: Parcel): VehicleDetails =
                    VehicleDetails().also { parcel.readInt() }

                override fun newArray(size: Int): Array<VehicleDetails?> = arrayOfNulls(size)
            }
        }
    }

    class ResetPassword :
        SideMenuItemDisplayData(AnimationDefaults.passwordIcon, CoreResourceIds.resetPasswordLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ResetPassword> {
                override fun createFromParcel(parcel: Parcel): ResetPassword =
                    ResetPassword().also { parcel.readInt() }

                override fun newArray(size: Int): Array<ResetPassword?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * legalIcon is also the icon createItem falls back to when a NovelItem gets no icon id, so
     * such an item shows the same icon as the legal entries.
     */
    class Legal : SideMenuItemDisplayData(AnimationDefaults.legalIcon, CoreResourceIds.legalLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Legal> {
                override fun createFromParcel(parcel: Parcel): Legal =
                    Legal().also { parcel.readInt() }

                override fun newArray(size: Int): Array<Legal?> = arrayOfNulls(size)
            }
        }
    }

    class TermsAndConditions :
        SideMenuItemDisplayData(AnimationDefaults.legalIcon, CoreResourceIds.termsAndConditionsLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TermsAndConditions> {
                // As with every fixed item, a round trip through a parcel yields a fresh object.
                // Because no equals override is declared here, the restored TermsAndConditions is
                // not equal to the one that was written, though its ids match.
                override fun createFromParcel(parcel: Parcel): TermsAndConditions =
                    TermsAndConditions().also { parcel.readInt() }

                override fun newArray(size: Int): Array<TermsAndConditions?> = arrayOfNulls(size)
            }
        }
    }

    class PrivacyPolicy :
        SideMenuItemDisplayData(AnimationDefaults.legalIcon, CoreResourceIds.privacyPolicyLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PrivacyPolicy> {
                override fun createFromParcel(parcel: Parcel): PrivacyPolicy =
                    PrivacyPolicy().also { parcel.readInt() }

                override fun newArray(size: Int): Array<PrivacyPolicy?> = arrayOfNulls(size)
            }
        }
    }

    class Attributions :
        SideMenuItemDisplayData(AnimationDefaults.legalIcon, CoreResourceIds.attributionsLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Attributions> {
                override fun createFromParcel(parcel: Parcel): Attributions =
                    Attributions().also { parcel.readInt() }

                override fun newArray(size: Int): Array<Attributions?> = arrayOfNulls(size)
            }
        }
    }

    class InviteFriends :
        SideMenuItemDisplayData(AnimationDefaults.inviteIcon, CoreResourceIds.inviteFriendsLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<InviteFriends> {
                override fun createFromParcel(parcel: Parcel): InviteFriends =
                    InviteFriends().also { parcel.readInt() }

                override fun newArray(size: Int): Array<InviteFriends?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Help shares helpIcon with Tutorial and Faq.
     */
    class Help : SideMenuItemDisplayData(AnimationDefaults.helpIcon, CoreResourceIds.helpLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Help> {
                override fun createFromParcel(parcel: Parcel): Help =
                    Help().also { parcel.readInt() }

                override fun newArray(size: Int): Array<Help?> = arrayOfNulls(size)
            }
        }
    }

    class Tutorial :
        SideMenuItemDisplayData(AnimationDefaults.helpIcon, CoreResourceIds.tutorialLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Tutorial> {
                override fun createFromParcel(parcel: Parcel): Tutorial =
                    Tutorial().also { parcel.readInt() }

                override fun newArray(size: Int): Array<Tutorial?> = arrayOfNulls(size)
            }
        }
    }

    class Faq : SideMenuItemDisplayData(AnimationDefaults.helpIcon, CoreResourceIds.faqLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Faq> {
                override fun createFromParcel(parcel: Parcel): Faq =
                    Faq().also { parcel.readInt() }

                override fun newArray(size: Int): Array<Faq?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The three support classes are declared in a different order than in createItem. This has no
     * effect, because each type maps to its class by name.
     */
    class ChatSupport :
        SideMenuItemDisplayData(AnimationDefaults.supportIcon, CoreResourceIds.chatSupportLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ChatSupport> {
                override fun createFromParcel(parcel: Parcel): ChatSupport =
                    ChatSupport().also { parcel.readInt() }

                override fun newArray(size: Int): Array<ChatSupport?> = arrayOfNulls(size)
            }
        }
    }

    class CallSupport :
        SideMenuItemDisplayData(AnimationDefaults.supportIcon, CoreResourceIds.callSupportLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CallSupport> {
                override fun createFromParcel(parcel: Parcel): CallSupport =
                    CallSupport().also { parcel.readInt() }

                override fun newArray(size: Int): Array<CallSupport?> = arrayOfNulls(size)
            }
        }
    }

    class EmailSupport :
        SideMenuItemDisplayData(AnimationDefaults.supportIcon, CoreResourceIds.emailSupportLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<EmailSupport> {
                override fun createFromParcel(parcel: Parcel): EmailSupport =
                    EmailSupport().also { parcel.readInt() }

                override fun newArray(size: Int): Array<EmailSupport?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * logoutIcon belongs to this item alone.
     */
    class Logout : SideMenuItemDisplayData(AnimationDefaults.logoutIcon, CoreResourceIds.logoutLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Logout> {
                override fun createFromParcel(parcel: Parcel): Logout =
                    Logout().also { parcel.readInt() }

                override fun newArray(size: Int): Array<Logout?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Each CREATOR, including this one, is typed to its own subclass, so a restored OptIns is an
     * OptIns rather than only the sealed base type.
     */
    class OptIns : SideMenuItemDisplayData(AnimationDefaults.optInsIcon, CoreResourceIds.optInsLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<OptIns> {
                override fun createFromParcel(parcel: Parcel): OptIns =
                    OptIns().also { parcel.readInt() }

                override fun newArray(size: Int): Array<OptIns?> = arrayOfNulls(size)
            }
        }
    }

    class IdentityVerification :
        SideMenuItemDisplayData(AnimationDefaults.identityIcon, CoreResourceIds.identityVerificationLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<IdentityVerification> {
                override fun createFromParcel(parcel: Parcel): IdentityVerification =
                    IdentityVerification().also { parcel.readInt() }

                override fun newArray(size: Int): Array<IdentityVerification?> = arrayOfNulls(size)
            }
        }
    }

    class Settings : SideMenuItemDisplayData(AnimationDefaults.settingsIcon, CoreResourceIds.settingsLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Settings> {
                override fun createFromParcel(parcel: Parcel): Settings =
                    Settings().also { parcel.readInt() }

                override fun newArray(size: Int): Array<Settings?> = arrayOfNulls(size)
            }
        }
    }

    class Navigation :
        SideMenuItemDisplayData(AnimationDefaults.navigationIcon, CoreResourceIds.navigationLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Navigation> {
                override fun createFromParcel(parcel: Parcel): Navigation =
                    Navigation().also { parcel.readInt() }

                override fun newArray(size: Int): Array<Navigation?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The last fixed item. Like every class above, it ignores any ids passed to createItem and
     * always uses historyIcon with its own label.
     */
    class ScheduledRequests :
        SideMenuItemDisplayData(AnimationDefaults.historyIcon, CoreResourceIds.scheduledRequestsLabel) {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ScheduledRequests> {
                override fun createFromParcel(parcel: Parcel): ScheduledRequests =
                    ScheduledRequests().also { parcel.readInt() }

                override fun newArray(size: Int): Array<ScheduledRequests?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The only subclass whose ids vary per instance. It keeps private copies of the ids it passes
     * up, which hold the same values as the superclass fields, so getIconRes and getLabelRes
     * report what was passed in.
     */
    class NovelItem(
        private val iconRes: Int,
        private val labelRes: Int
    ) : SideMenuItemDisplayData(iconRes, labelRes) {
        /**
         * As with the fixed items, zero means no file descriptors are written.
         */
        override fun describeContents(): Int = 0
        /**
         * Unlike the fixed items, no marker int is written; the two ids make up the whole entry.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // iconRes is written first and labelRes second, and createFromParcel reads them in
            // that order. Changing the order on only one side would swap icon and label on
            // restore.
            dest.writeInt(iconRes)
            dest.writeInt(labelRes)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<NovelItem> {
                // Kotlin evaluates arguments left to right, so the first readInt becomes iconRes
                // and the second becomes labelRes, matching writeToParcel. For example, an item
                // written with icon A and label B is restored as NovelItem(A, B).
                override fun createFromParcel(parcel: Parcel): NovelItem =
                    NovelItem(parcel.readInt(), parcel.readInt())

                // Slots start as null, the same as for the fixed subclasses.
                override fun newArray(size: Int): Array<NovelItem?> = arrayOfNulls(size)
            }
        }
    }
}
