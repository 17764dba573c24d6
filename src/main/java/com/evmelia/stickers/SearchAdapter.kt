package com.evmelia.stickers

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the stickers that the search found. A tap reports the sticker's pack, not its place in the
 * results, so that the caller opens the pack the sticker belongs to.
 */
class SearchAdapter(var context: Context, var list: ArrayList<SearchModel>) :
    RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

    interface ClickInterFace {
        fun onClick(position: Int)
    }

    private var clickInterFace: ClickInterFace? = null

    fun setOnClick(clickInterFace: ClickInterFace) {
        this.clickInterFace = clickInterFace
    }

    /** The caller may pass the very list the adapter holds, so it is taken as it is, not copied. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: ArrayList<SearchModel>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sticker, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = list[position]
        holder.image.setImageDrawable(model.image)
        holder.itemView.setOnClickListener { clickInterFace?.onClick(model.pack) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.sticker_image)
    }
}
