package com.evmelia.stickers

import android.graphics.drawable.Drawable

/** One sticker of the previewed pack. */
class PreviewModel(val identifier: String, val fileName: String, val drawable: Drawable?)
