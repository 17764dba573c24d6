/*
 * Checks the search screen's three states (hint, results, not found) as the text changes. It also
 * checks that a result opens the pack it belongs to, not the pack at its place in the list.
 */
package com.evmelia.stickers

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchViewActivityTest {
    /** Opens the search as the list screen's search bar does. */
    private fun openSearch(): SearchViewActivity {
        val list = Robolectric.buildActivity(StickerListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.linear).performClick()
        return Robolectric.buildActivity(SearchViewActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    /**
     * Gives which of the hint, not-found and results views are visible, so each state is checked
     * as exactly one view.
     */
    private fun shown(activity: SearchViewActivity) =
        listOf(R.id.searchbytesting, R.id.notfound, R.id.rv_stickers).filter { activity.findViewById<View>(it).visibility == View.VISIBLE }

    private fun results(activity: SearchViewActivity): RecyclerView {
        // Idles the main looper so the results grid lays out its rows before they are counted or
        // tapped.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(R.id.rv_stickers)
    }

    @Test
    fun typingMatchesFileNamesOfAllPacksIgnoringCase() {
        val activity = openSearch()
        val field = activity.findViewById<EditText>(R.id.edSearch)
        assertEquals(listOf(R.id.searchbytesting), shown(activity))

        // Matching ignores case: HaPpY finds four stickers, one from each pack.
        field.setText("HaPpY")
        assertEquals(listOf(R.id.rv_stickers), shown(activity))
        assertEquals(4, results(activity).adapter!!.itemCount)
        field.setText("abdo_")
        // A pack's file-name prefix finds all seven of that pack's stickers.
        assertEquals(7, results(activity).adapter!!.itemCount)

        field.setText("zebra")
        assertEquals(listOf(R.id.notfound), shown(activity))

        // The cross clears the field and brings back the hint.
        activity.findViewById<View>(R.id.cross).performClick()
        assertEquals("", field.text.toString())
        assertEquals(listOf(R.id.searchbytesting), shown(activity))

        activity.findViewById<View>(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aResultOpensItsOwnPack() {
        val activity = openSearch()
        activity.findViewById<EditText>(R.id.edSearch).setText("happy")
        // The results come Abdo, Farah, Sultan, Khawla: the third is Sultan's, pack 3.
        results(activity).getChildAt(2).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ImagePreview::class.java.name, opened.component!!.className)
        // The extra is the pack number as a string, 3, not the result's index 2.
        assertEquals("3", opened.getStringExtra("Position Value"))
    }
}
