package com.evmelia.stickers

/** One pack's card: its art (drawable id), its name and its size (string ids). */
class StickerListModel(val imagevalue: Int, val packname: Int, stickername: String, val packsize: Int)
