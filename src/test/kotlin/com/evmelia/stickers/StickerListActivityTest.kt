/*
 * Checks the launcher's pack grid and that each card opens its pack. It also checks the language
 * toggle: the list switches between English and Arabic, the saved choice comes back after a
 * simulated restart, and the search and preview toggles save the choice and restart the list in a
 * new task.
 */
package com.evmelia.stickers

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StickerListActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Starts the list with the launcher intent, as the phone would.
     */
    private fun launch() = Robolectric.buildActivity(
        StickerListActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)
    ).setup()

    /** Each card's art (drawable id), name and size text, in grid order. */
    private fun cards(activity: Activity): List<Triple<Int, String, String>> {
        // Idles so the grid lays out its cards. Only laid-out children are read, which here is all
        // four.
        shadowOf(Looper.getMainLooper()).idle()
        val grid = activity.findViewById<RecyclerView>(R.id.rvstickers)
        return (0 until grid.childCount).map { grid.getChildAt(it) }.map {
            Triple(
                shadowOf(it.findViewById<ImageView>(R.id.image_pack).drawable).createdFromResId,
                it.findViewById<TextView>(R.id.tv_packlist).text.toString(),
                it.findViewById<TextView>(R.id.tv_number).text.toString()
            )
        }
    }

    /**
     * The toggle shows the language it switches to, not the current one.
     */
    private fun toggle(activity: Activity) = activity.findViewById<TextView>(R.id.English)

    private fun tapToggle(activity: Activity) {
        toggle(activity).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launcherShowsTheFourPacksAndACardOpensItsPack() {
        val activity = launch().get()
        assertEquals(
            listOf(
                Triple(R.drawable.abdo, "Abdo", "7 stickers"), Triple(R.drawable.farah, "Farah", "7 stickers"),
                Triple(R.drawable.khawla, "Khawla", "7 stickers"), Triple(R.drawable.sultan, "Sultan", "7 stickers")
            ),
            cards(activity)
        )
        // In English, the toggle offers Arabic.
        assertEquals("عربي", toggle(activity).text.toString())

        activity.findViewById<RecyclerView>(R.id.rvstickers).getChildAt(2).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ImagePreview::class.java.name, started.component!!.className)
        // The position extra is the card's index as a string.
        assertEquals("2", started.getStringExtra("Position Value"))
    }

    @Test
    fun listToggleSwitchesToArabicAndBackAndTheChoiceSurvivesARestart() {
        val controller = launch()
        // After the tap and the idle, the controller's activity shows the Arabic names and art.
        tapToggle(controller.get())
        val arabic = controller.get()
        assertEquals("ENGLISH", toggle(arabic).text.toString())
        assertEquals(
            listOf(R.drawable.abdoar to "عبدو", R.drawable.farahar to "فرح", R.drawable.khawlaar to "خولة", R.drawable.sultanar to "سلطان"),
            cards(arabic).map { it.first to it.second }
        )
        // The size text comes in Arabic, with Arabic-Indic digits.
        assertEquals("٧ ملصقات", cards(arabic)[0].third)

        // A restart of the app: the application starts again in English, then applies the saved choice.
        LocaleUtils.setLocale(app, "en")
        (app as StickersApplication).onCreate()
        val restarted = launch()
        assertEquals("عبدو", cards(restarted.get())[0].second)

        // Toggling again returns to the English art and names.
        tapToggle(restarted.get())
        assertEquals("عربي", toggle(restarted.get()).text.toString())
        assertEquals(R.drawable.abdo to "Abdo", cards(restarted.get())[0].let { it.first to it.second })
    }

    @Test
    fun searchAndPreviewTogglesSaveTheChoiceAndRestartTheList() {
        val list = launch().get()
        list.findViewById<View>(R.id.linear).performClick()
        val search = shadowOf(list).nextStartedActivity
        list.findViewById<RecyclerView>(R.id.rvstickers).getChildAt(0).performClick()
        val preview = shadowOf(list).nextStartedActivity
        // Each tap flips the saved language, so the search tap saves ar and the preview tap then
        // saves en.
        for ((screen, code) in listOf(search to "ar", preview to "en")) {
            val activity = Robolectric.buildActivity(Class.forName(screen.component!!.className) as Class<Activity>, screen).setup().get()
            toggle(activity).performClick()
            assertEquals(code, LocaleUtils.getLanguage(app))
            val restart = shadowOf(activity).nextStartedActivity
            assertEquals(StickerListActivity::class.java.name, restart.component!!.className)
            // Clearing the task means no screen built in the old language stays behind the
            // restarted list.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
        }
    }
}
