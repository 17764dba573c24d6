/*
 * Queries StickerContentProvider through the content resolver as WhatsApp would. It covers the
 * pack listing, one pack's name and tray, its sticker rows, a sticker file, a refused file and an
 * unknown pack.
 */
package com.evmelia.stickers

import android.net.Uri
import java.io.FileNotFoundException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StickerContentProviderTest {
    private val resolver = RuntimeEnvironment.getApplication().contentResolver
    private val base = "content://com.evmelia.stickers.stickercontentprovider/"

    private fun rows(path: String, column: String): List<String> =
        resolver.query(Uri.parse(base + path), null, null, null, null)!!.use {
            // Reads the column from each row until moveToNext fails; use closes the cursor.
            generateSequence { if (it.moveToNext()) it.getString(it.getColumnIndexOrThrow(column)) else null }.toList()
        }

    @Test
    fun servesAPackAsWhatsAppReadsIt() {
        assertEquals(listOf("Abdo", "Farah", "Khawla", "Sultan"), rows("metadata", "sticker_pack_identifier"))
        assertEquals(listOf("Khawla Stickers Pack"), rows("metadata/Khawla", "sticker_pack_name"))
        // The tray is entry 0 for this pack and entry 1 for the next, as each pack's trayEntry
        // picks.
        assertEquals(listOf("0_tray.png"), rows("metadata/Khawla", "sticker_pack_icon"))
        assertEquals(listOf("1_tray.png"), rows("metadata/Sultan", "sticker_pack_icon"))
        val stickers = rows("stickers/Khawla", "sticker_file_name")
        assertEquals(7, stickers.size)
        assertTrue(stickers.all { it.startsWith("khawla_") && it.endsWith(".webp") })

        // A listed sticker opens and gives at least one byte.
        resolver.openAssetFileDescriptor(Uri.parse(base + "stickers_asset/Khawla/" + stickers[0]), "r")!!.use {
            assertTrue(it.createInputStream().read() >= 0)
        }
        assertThrows(FileNotFoundException::class.java) {
            // An asset in the pack's folder that is neither its tray nor a sticker is refused.
            resolver.openAssetFileDescriptor(Uri.parse(base + "stickers_asset/Khawla/1_banner.png"), "r")
        }
        // An unknown pack gives no rows rather than an error.
        assertEquals(emptyList<String>(), rows("metadata/Nobody", "sticker_pack_name"))
    }
}
