/*
 * Decides whether a pack is already in WhatsApp by querying each installed WhatsApp app's
 * whitelist-check provider. isWhitelisted combines the two install checks with one provider query
 * per installed app. Callers can also ask about each app alone.
 */
package com.evmelia.stickers

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

/** Asks the WhatsApp apps whether they are installed and whether they already have a pack. */
object WhiteCheck {
    const val CONSUMER_WHATSAPP_PACKAGE_NAME = "com.whatsapp"
    const val SMB_WHATSAPP_PACKAGE_NAME = "com.whatsapp.w4b"

    /** True when every installed WhatsApp app has the pack; false when none is installed. */
    fun isWhitelisted(context: Context, identifier: String): Boolean {
        val consumer = isWhatsAppConsumerAppInstalled(context.packageManager)
        val smb = isWhatsAppSmbAppInstalled(context.packageManager)
        // For example, if only the consumer app is installed and it holds the pack, the result is
        // true. If both apps are installed and only one holds the pack, the result is false.
        return (consumer || smb) &&
            (!consumer || isStickerPackWhitelistedInWhatsAppConsumer(context, identifier)) &&
            (!smb || isStickerPackWhitelistedInWhatsAppSmb(context, identifier))
    }

    fun isWhatsAppConsumerAppInstalled(packageManager: PackageManager): Boolean =
        isPackageInstalled(CONSUMER_WHATSAPP_PACKAGE_NAME, packageManager)

    fun isWhatsAppSmbAppInstalled(packageManager: PackageManager): Boolean =
        isPackageInstalled(SMB_WHATSAPP_PACKAGE_NAME, packageManager)

    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean =
        try {
            // An installed but disabled app counts as not installed.
            packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    fun isStickerPackWhitelistedInWhatsAppConsumer(context: Context, identifier: String): Boolean =
        isWhitelistedIn(CONSUMER_WHATSAPP_PACKAGE_NAME, context, identifier)

    fun isStickerPackWhitelistedInWhatsAppSmb(context: Context, identifier: String): Boolean =
        isWhitelistedIn(SMB_WHATSAPP_PACKAGE_NAME, context, identifier)

    private fun isWhitelistedIn(packageName: String, context: Context, identifier: String): Boolean {
        val uri = Uri.Builder().scheme("content").authority("$packageName.provider.sticker_whitelist_check")
            .appendPath("is_whitelisted")
            .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
            .appendQueryParameter("identifier", identifier)
            .build()
        // The return inside use leaves the function and closes the cursor. A result of 1 on the
        // first row means the app holds the pack; an empty cursor means it does not.
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1
        }
        // Reached when the query gives null, as when no provider answers for that authority.
        return false
    }
}
