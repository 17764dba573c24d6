package com.evmelia.stickers

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Tells that the pack was added to WhatsApp. */
class StickerAddedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_added)
    }
}
