/*
 * Stand-in for WhatsApp, another app that is not rebuilt here. It installs itself under one of WhatsApp's
 * package names in Robolectric's package manager, answers the sticker whitelist check from the packs it
 * holds, and takes an ENABLE_STICKER_PACK intent by reading the pack through the authority it names.
 */
package com.evmelia.stickers

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

class WhatsAppStandIn private constructor(private val app: Context) : ContentProvider() {
    /** The packs it holds, as "authority/identifier". */
    private val packs = mutableSetOf<String>()

    companion object {
        fun install(app: Context, packageName: String): WhatsAppStandIn {
            val info = PackageInfo().apply {
                this.packageName = packageName
                applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
            }
            shadowOf(app.packageManager).installPackage(info)
            val standIn = WhatsAppStandIn(app)
            ShadowContentResolver.registerProviderInternal("$packageName.provider.sticker_whitelist_check", standIn)
            return standIn
        }
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor {
        val pack = uri.getQueryParameter("authority") + "/" + uri.getQueryParameter("identifier")
        return MatrixCursor(arrayOf("result")).apply { addRow(arrayOf(if (pack in packs) 1 else 0)) }
    }

    /** Reads the pack that the intent names, file by file, and holds it; answers the result code. */
    fun enableStickerPack(intent: Intent): Int {
        val id = intent.getStringExtra("sticker_pack_id")
        val authority = intent.getStringExtra("sticker_pack_authority")
        val resolver = app.contentResolver
        try {
            val base = Uri.parse("content://$authority")
            val files = mutableListOf<String>()
            resolver.query(Uri.withAppendedPath(base, "metadata/$id"), null, null, null, null)!!.use {
                if (!it.moveToFirst() || it.getString(it.getColumnIndexOrThrow("sticker_pack_identifier")) != id) {
                    return Activity.RESULT_CANCELED
                }
                files += it.getString(it.getColumnIndexOrThrow("sticker_pack_icon"))
            }
            resolver.query(Uri.withAppendedPath(base, "stickers/$id"), null, null, null, null)!!.use {
                while (it.moveToNext()) files += it.getString(it.getColumnIndexOrThrow("sticker_file_name"))
            }
            if (files.size < 4) return Activity.RESULT_CANCELED
            for (file in files) {
                resolver.openAssetFileDescriptor(Uri.withAppendedPath(base, "stickers_asset/$id/$file"), "r")!!.use {
                    if (it.createInputStream().read() < 0) return Activity.RESULT_CANCELED
                }
            }
        } catch (e: Exception) {
            return Activity.RESULT_CANCELED
        }
        packs += "$authority/$id"
        return Activity.RESULT_OK
    }

    override fun onCreate(): Boolean = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
