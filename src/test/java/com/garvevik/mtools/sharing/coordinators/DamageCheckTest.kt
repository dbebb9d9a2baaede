package com.garvevik.mtools.sharing.coordinators

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.ui.views.MmtSwipeButton
import com.garvevik.mtools.core.ui.architecture.CoreTestApplication
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.view.damagecheck.list.DamageListFragment
import com.garvevik.mtools.sharing.view.damagecheck.report.DamageReportFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J20: from the damage check before unlocking, the vehicle's reported damages, one report, and reporting a new one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CoreTestApplication::class)
class DamageCheckTest {
    @get:Rule
    val ride = RideRule()

    @Test
    fun listOpenReportAndReportANewDamage() {
        ride.host(ReservedBookingCoordinator().apply { setBooking(ride.booking("GV-1001", reserve = true)) })
        ride.view<MmtSwipeButton>(R.id.app_reserved_booking_fragment_book_button)
            .onStateChanged!!.invoke(MmtSwipeButton.DragState.RIGHT, MmtSwipeButton.DragState.LEFT, true)
        ride.settle()

        ride.click("See damages")
        ride.until { ride.top() is DamageListFragment && ride.texts().contains("Scratched mirror") }
        val list = ride.view<RecyclerView>(R.id.sharing_damage_list_recycler)
        assertEquals(1, list.adapter!!.itemCount)

        ride.click(R.id.sharing_damage_list_report_damage)
        val dial = shadowOf(ride.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)

        list.getChildAt(0).performClick()
        ride.settle()
        assertTrue(ride.top() is DamageReportFragment)
        val texts = ride.texts()
        assertEquals(listOf("Scratched mirror", "Left mirror scratched"), listOf(texts.first(), texts.last()))
        assertTrue(texts[1].startsWith("Nov 0"))
    }
}
