/*
 * Drives ImagePreview as it is reached from the list. It checks the pack shown and the
 * add-to-WhatsApp flow with no, one or two WhatsApp apps installed through WhatsAppStandIn. It
 * also checks what a cancelled add and a whole add leave on screen. Each preview is opened from
 * the intent a card tap fires, then settled so the whitelist check's result is on screen before
 * any assertion.
 */
package com.evmelia.stickers

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val authority = "com.evmelia.stickers.stickercontentprovider"

    /** Opens a pack's preview as a tap on its card does, and lets the resume's whitelist check finish. */
    private fun openPack(card: Int): ActivityController<ImagePreview> {
        val list = Robolectric.buildActivity(StickerListActivity::class.java).setup().get()
        // Idling lets the grid lay out its cards, so getChildAt finds them.
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewById<RecyclerView>(R.id.rvstickers).getChildAt(card).performClick()
        val intent = shadowOf(list).nextStartedActivity
        // Clearing the list's queue keeps its intent from being read again as a later start.
        shadowOf(list).clearNextStartedActivities()
        return Robolectric.buildActivity(ImagePreview::class.java, intent).setup().also { settle(it.get()) }
    }

    /** Lets the resume's whitelist check run on its background thread and deliver its result. */
    private fun settle(activity: ImagePreview) {
        // Up to 500 rounds of 10 ms, about five seconds. When the time runs out it returns
        // quietly, so a check that never finishes shows up as a failed assertion afterwards.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.whiteListCheckAsyncTask.status == AsyncTask.Status.FINISHED) return
            Thread.sleep(10)
        }
    }

    private fun tapAdd(activity: ImagePreview): Intent? {
        activity.findViewById<View>(R.id.add_to_whatsapp_button).performClick()
        // Null when the tap started nothing for a result, as happens with no WhatsApp installed.
        return shadowOf(activity).nextStartedActivityForResult?.intent
    }

    @Test
    fun previewShowsThePacksNameTrayAndSevenStickers() {
        // Card 1 is the second pack.
        val activity = openPack(1).get()
        assertEquals("Farah Sticker Pack", activity.findViewById<TextView>(R.id.pack_name).text.toString())
        // The tray is square; the other placeholder beside it in the listing is not.
        val tray = activity.findViewById<ImageView>(R.id.tray_image).drawable
        assertEquals(tray.intrinsicWidth, tray.intrinsicHeight)
        val grid = activity.findViewById<RecyclerView>(R.id.sticker_list)
        assertEquals(7, grid.adapter!!.itemCount)
        // drawablelist keeps the listing's order, so the first two entries are the alphabetically
        // first file names.
        assertEquals(listOf("farah_angry.webp", "farah_happy.webp"), activity.drawablelist.take(2).map { it.fileName })
    }

    @Test
    fun withNoWhatsAppTheTapPromptsAnUpdate() {
        val activity = openPack(0).get()
        // With neither WhatsApp package installed, the tap starts nothing and shows only a toast.
        assertNull(tapAdd(activity))
        assertEquals(app.getString(R.string.add_pack_fail_prompt_update_whatsapp), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theTapOffersThePackToTheAppsThatLackIt() {
        val consumer = WhatsAppStandIn.install(app, WhiteCheck.CONSUMER_WHATSAPP_PACKAGE_NAME)
        val activity = openPack(3).get()
        // Only the consumer app is installed, and it lacks pack 3, so the tap offers a chooser
        // that wraps the add intent.
        val chooser = tapAdd(activity)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The wrapped intent carries the pack identifier, this app's authority and the name the
        // provider serves.
        val add = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.action)
        assertEquals("Sultan", add.getStringExtra("sticker_pack_id"))
        assertEquals(authority, add.getStringExtra("sticker_pack_authority"))
        assertEquals("Sultan Stickers Pack", add.getStringExtra("sticker_pack_name"))

        // The consumer app holds it and the business app does not: the button stays, and goes to that app.
        WhatsAppStandIn.install(app, WhiteCheck.SMB_WHATSAPP_PACKAGE_NAME)
        assertEquals(Activity.RESULT_OK, consumer.enableStickerPack(add))
        val controller = Robolectric.buildActivity(ImagePreview::class.java, activity.intent).setup().also { settle(it.get()) }
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.add_to_whatsapp_button).visibility)
        // The button's intent is aimed at the business app by package, since that app alone lacks
        // the pack.
        assertEquals(WhiteCheck.SMB_WHATSAPP_PACKAGE_NAME, tapAdd(controller.get())!!.`package`)
    }

    @Test
    fun aCancelledAddWithoutDataShowsTheNotAddedDialog() {
        WhatsAppStandIn.install(app, WhiteCheck.CONSUMER_WHATSAPP_PACKAGE_NAME)
        val activity = openPack(2).get()
        // A cancel with null data is what opens the not-added dialog, which is then looked up by
        // its fragment tag.
        shadowOf(activity).receiveResult(tapAdd(activity)!!, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("2131755152") as? ImagePreview.StickerPackNotAddedMessageFragment)
    }

    @Test
    fun aWholeAddHidesTheButtonAndOpensTheAddedScreenOnce() {
        val whatsApp = WhatsAppStandIn.install(app, WhiteCheck.CONSUMER_WHATSAPP_PACKAGE_NAME)
        val controller = openPack(0)
        val activity = controller.get()
        val chooser = tapAdd(activity)!!
        val result = whatsApp.enableStickerPack(chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!)
        assertEquals(Activity.RESULT_OK, result)
        shadowOf(activity).receiveResult(chooser, result, null)
        // Pausing and resuming runs the whitelist check again, and it now finds the pack held.
        controller.pause().resume()
        settle(activity)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.add_to_whatsapp_button).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.already_added_text).visibility)
        // The added screen starts after the result and the resume.
        assertEquals(StickerAddedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(activity).clearNextStartedActivities()

        // A second resume must not start the added screen again.
        controller.pause().resume()
        settle(activity)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
