/*
 * Binds each PreviewModel's drawable into a sticker cell. It reuses SearchAdapter's ViewHolder and
 * the item_sticker layout, so the preview grid and the search grid share one cell.
 */
package com.evmelia.stickers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Shows the previewed pack's stickers. */
class ImageExpandAdapter(var context: Context, var list: ArrayList<PreviewModel>) :
    RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAdapter.ViewHolder =
        SearchAdapter.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sticker, parent, false))

    override fun onBindViewHolder(holder: SearchAdapter.ViewHolder, position: Int) {
        // A null drawable leaves the cell blank. No click listener is set, so these cells do
        // nothing when tapped.
        holder.image.setImageDrawable(list[position].drawable)
    }
}
