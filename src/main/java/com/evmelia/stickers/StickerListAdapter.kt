/*
 * Shows each StickerListModel as a grid cell with its image, name and size, and opens ImagePreview
 * when a cell is tapped. RecyclerView calls onCreateViewHolder to inflate item_layout_stickers for
 * each new cell, then onBindViewHolder to fill a reused cell for a position, while getItemCount
 * limits the positions it asks for.
 */
package com.evmelia.stickers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class StickerListAdapter(var context: Context, var list: ArrayList<StickerListModel>) :
    RecyclerView.Adapter<StickerListAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        // Reads the list passed in, so any later change to that list only shows once the adapter
        // is notified.
        return this.list.size

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_layout_stickers, parent, false)
        return ViewHolder(view)

    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.image_pack.setImageResource(list.get(position).imagevalue)
        holder.packname.setText(list.get(position).packname)
        holder.number.setText(list.get(position).packsize)
        // The listener is replaced on every bind and sends the bound index as a string under
        // "Position Value", so the third cell sends "2".
        holder.itemView.setOnClickListener {
            val intent = Intent(context!!, ImagePreview::class.java)
            intent.putExtra("Position Value",position.toString())
            context!!.startActivity(intent)

        }
        // Only Arabic switches to the Kufi fonts, and the stored language is read again on every
        // bind.
        if(LocaleUtils.getLanguage(context).equals("ar")){
            holder.number.typeface = ResourcesCompat.getFont(context, R.font.droidkufi_regular)
            holder.packname.typeface = ResourcesCompat.getFont(context, R.font.droidkufi_bold)
        }


    }

    /**
     * Finds the cell's views once, when the holder is created, so that binds reuse them without
     * calling findViewById again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image_pack: ImageView = itemView.findViewById(R.id.image_pack)

        val packname: TextView = itemView.findViewById(R.id.tv_packlist);
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val stickername: TextView = itemView.findViewById(R.id.stickername)
        var number: TextView = itemView.findViewById(R.id.tv_number)
        var container: View? = itemView
        var titleView: TextView? = null
        var publisherView: TextView? = null
        var filesizeView: TextView? = null
        lateinit var addButton: ImageView
        var imageRowView: LinearLayout? = null

    }


}
