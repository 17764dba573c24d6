/*
 * Answers WhatsApp's content queries for four packs, which it builds from the asset folders on
 * first use. The UriMatcher sends pack metadata, single-pack metadata and sticker listings to
 * query, which fills MatrixCursors. Sticker-file paths go to openAssetFile, which opens only the
 * files a pack lists. Every write is refused.
 */
package com.evmelia.stickers

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import java.io.FileNotFoundException

/**
 * Serves the packs to WhatsApp: their metadata, each pack's stickers and the files themselves, read
 * from the assets. The packs are ImagePreview's, with the names and tray entries it uses.
 */
class StickerContentProvider : ContentProvider() {
    companion object {
        const val AUTHORITY = "com.evmelia.stickers.stickercontentprovider"
        private const val METADATA = 1
        private const val METADATA_PACK = 2
        private const val STICKERS = 3
        private const val STICKER_FILE = 4
    }

    /**
     * The * segments are the pack identifier and, for files, the file name. query and
     * openAssetFile read them back from the path.
     */
    private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(AUTHORITY, "metadata", METADATA)
        addURI(AUTHORITY, "metadata/*", METADATA_PACK)
        addURI(AUTHORITY, "stickers/*", STICKERS)
        addURI(AUTHORITY, "stickers_asset/*/*", STICKER_FILE)
    }

    /**
     * Lazy because a provider's context is only set once it is attached, after field initializers
     * have run.
     */
    private val packs by lazy {
        listOf(
            pack("Abdo", "abdo_stickers_pack", 1),
            pack("Farah", "Farah Stickers Pack", 0),
            pack("Khawla", "Khawla Stickers Pack", 0),
            pack("Sultan", "Sultan Stickers Pack", 1)
        )
    }

    /** Entries 0 and 1 of the sorted listing are the tray and a placeholder; the stickers follow. */
    private fun pack(identifier: String, name: String, trayEntry: Int): StickerPack {
        // A missing folder gives an empty listing, and files[trayEntry] then throws. In the tests,
        // the pack with trayEntry 0 serves 0_tray.png and a pack with trayEntry 1 serves
        // 1_tray.png; the seven .webp stickers follow the first two entries.
        val files = context!!.assets.list(identifier)!!
        return StickerPack(identifier, name, files[trayEntry], files.drop(2))
    }

    /**
     * A null or unknown identifier matches no pack and gives null.
     */
    private fun find(identifier: String?): StickerPack? = packs.find { it.identifier == identifier }

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor = when (matcher.match(uri)) {
        METADATA -> metadata(packs)
        // An unknown pack gives an empty cursor, not an error.
        METADATA_PACK -> metadata(listOfNotNull(find(uri.lastPathSegment)))
        STICKERS -> MatrixCursor(arrayOf("sticker_file_name", "sticker_emoji")).apply {
            // Each sticker row carries an empty emoji. An unknown pack leaves the cursor with its
            // columns but no rows.
            find(uri.lastPathSegment)?.stickers?.forEach { addRow(arrayOf(it, "")) }
        }
        else -> throw IllegalArgumentException("Unknown URI: $uri")
    }

    private fun metadata(packs: List<StickerPack>): Cursor {
        val cursor = MatrixCursor(
            arrayOf(
                "sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon",
                "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
                "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
                "animated_sticker_pack"
            )
        )
        for (pack in packs) {
            // The values follow the column order above, thirteen in all. The link, email and
            // website columns are empty, the data version is the string 1, and both flags are 0.
            cursor.addRow(arrayOf<Any>(pack.identifier, pack.name, "Evmelia", pack.trayImageFile, "", "", "", "", "", "", "1", 0, 0))
        }
        return cursor
    }

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor {
        val segments = uri.pathSegments
        val pack = find(segments.getOrNull(1))
        val file = segments.getOrNull(2)
        if (matcher.match(uri) != STICKER_FILE || pack == null || (file != pack.trayImageFile && file !in pack.stickers)) {
            throw FileNotFoundException("No file at $uri")
        }
        // The file is opened from the pack's own asset folder.
        return context!!.assets.openFd("${pack.identifier}/$file")
    }

    override fun getType(uri: Uri): String? = null

    /**
     * Read-only: getType gives no MIME type, and insert, delete and update all throw.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        throw UnsupportedOperationException()
}
