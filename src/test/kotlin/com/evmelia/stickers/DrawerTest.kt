/*
 * Checks that the drawer on the list, search and preview screens opens from its hamburger, and
 * that its links fire ACTION_VIEW intents with the expected URLs. Each screen is started from the
 * intent the previous screen fired, as a person would reach it.
 */
package com.evmelia.stickers

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds whichever activity the intent's component names, so the test follows the app's own
     * navigation instead of naming classes itself.
     */
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Taps the hamburger, lets the drawer settle, taps a link and answers the URL it opened. */
    private fun openLink(activity: Activity, link: Int): String {
        activity.findViewById<View>(R.id.hanburger).performClick()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Sixty 16 ms frames, about one second in all, step the drawer's scroll animation until it
        // has settled open.
        repeat(60) {
            drawer.computeScroll()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        // The drawer opens from the right edge.
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT))
        activity.findViewById<View>(link).performClick()
        // nextStartedActivity takes the intent the activity started last. A link that starts
        // nothing gives null, and the next line fails.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        return opened.dataString!!
    }

    @Test
    fun eachScreensHamburgerOpensTheDrawerWithItsLinks() {
        val list = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertEquals("https://www.instagram.com/stickerco/", openLink(list, R.id.instagram))
        assertEquals("https://app.adjust.com/ADJUST_TRACKER_TOKEN", openLink(list, R.id.downloadlink))

        // The search bar starts the search screen.
        list.findViewById<View>(R.id.linear).performClick()
        val search = start(shadowOf(list).nextStartedActivity)
        assertEquals("https://www.youtube.com/c/%D8%AC%D9%88%D8%A7%D9%83%D8%B1%D8%A7%D9%84%D8%B1%D8%B3%D9%85%D9%8A%D8%A9", openLink(search, R.id.youtube))

        // The second card, index 1, starts that pack's preview.
        list.findViewById<RecyclerView>(R.id.rvstickers).getChildAt(1).performClick()
        val preview = start(shadowOf(list).nextStartedActivity)
        assertEquals("https://blog.cardgames.example/about-en/", openLink(preview, R.id.about_us))
    }
}
