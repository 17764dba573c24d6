package com.evmelia.stickers

/** A pack as the provider serves it: the file names are those in assets/<identifier>/. */
class StickerPack(val identifier: String, val name: String, val trayImageFile: String, val stickers: List<String>)
