package com.evmelia.stickers

import android.graphics.drawable.Drawable

/** One sticker found by the search: its lowercased file name, its image and its pack (Abdo 0 ... Sultan 3). */
class SearchModel(val name: String, val image: Drawable, val pack: Int)
