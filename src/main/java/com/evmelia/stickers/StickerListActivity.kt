/*
 * Builds the sticker-pack home screen. onCreate wires the header, drawer and footer views, then
 * reads the stored language once to pick Arabic or English artwork, fonts and search-box layout,
 * and fills a two-column grid with four pack entries. That branch also sets toggleLanguageCode to
 * the other language, which onClick saves before calling recreate(), so onCreate runs again on a
 * new instance in the new language. The other clicks each open an external page through an
 * ACTION_VIEW intent, and tapping the search bar moves to SearchViewActivity.
 */
package com.evmelia.stickers

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

/**
 * Acts as its own click listener, so every view registered with setOnClickListener(this) is routed
 * through onClick and told apart by its id.
 */
class StickerListActivity : AppCompatActivity(), View.OnClickListener {
    var languageToggle: TextView? = null
    /**
     * Pack entries handed to the adapter; they are added only in onCreate, and each recreate()
     * builds a new instance that starts from an empty list.
     */
    var list = ArrayList<StickerListModel>()
    var stickerListAdapter: StickerListAdapter? = null
    var language: String = ""
    val LANG = "lang"
    var languageValue: String = ""
    /**
     * Language to switch to on the next toggle tap, always the opposite of the one shown: when the
     * stored language is "ar" it becomes "en". It holds "ar" until a branch in onCreate sets it.
     */
    var toggleLanguageCode = "ar"
    /**
     * Assigned only inside the language branches of onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    var edSearch: TextView? = null
    var followus: TextView? = null
    var downloadapp: TextView? = null
    var textdownload: TextView? = null
    var instagram: ImageView? = null
    var facebook: ImageView? = null
    var twitter: ImageView? = null
    var youtube: ImageView? = null
    var download: RelativeLayout? = null
    var icon: ImageView? = null
    var search: LinearLayout? = null
    var aboutus: TextView? = null
    var blog: TextView? = null
    var downloadjawaker: RelativeLayout? = null
    var drawerLayout: DrawerLayout? = null
    var actionBarDrawerToggle: ActionBarDrawerToggle? = null


    @SuppressLint("NotifyDataSetChanged", "ResourceType", "UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_list)
        download = findViewById<RelativeLayout>(R.id.downloadlink)

        icon = findViewById(R.id.hanburger)
        instagram = findViewById(R.id.instagram)
        // Each !! assumes the id exists in activity_sticker_list; if it does not, findViewById
        // returns null and the call throws a NullPointerException.
        instagram!!.setOnClickListener(this)
        facebook = findViewById(R.id.facebook)
        facebook!!.setOnClickListener(this)
        twitter = findViewById(R.id.twitter)
        twitter!!.setOnClickListener(this)
        textdownload = findViewById(R.id.txt_download)
        youtube = findViewById(R.id.youtube)
        youtube!!.setOnClickListener(this)
        languageToggle = findViewById<TextView>(R.id.English)
        languageToggle!!.setOnClickListener(this)
        downloadapp = findViewById(R.id.downloadapp)
        followus = findViewById(R.id.follow_us)
        // Kept local because only onCreate changes the logo, to the artwork of the chosen
        // language.
        var logo = findViewById<ImageView>(R.id.logo)

        blog = findViewById<TextView>(R.id.blog)
        blog!!.setOnClickListener(this)
        aboutus = findViewById<TextView>(R.id.about_us)
        aboutus!!.setOnClickListener(this)
        blog!!.setOnClickListener(this)
        downloadjawaker = findViewById(R.id.downloadl_ink)
        downloadjawaker!!.setOnClickListener(this)
        drawerLayout = findViewById(R.id.drawer_layout)
        search = findViewById<LinearLayout>(R.id.linear)
        edSearch = findViewById(R.id.edSearch)
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the layout
        // can draw behind the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        search!!.setOnClickListener {
            val i = Intent(this@StickerListActivity, SearchViewActivity::class.java)
            startActivity(i)

        }
        // The drawer opens from the right edge; DrawerLayout.openDrawer throws if the layout has
        // no drawer declared with that gravity.
        icon!!.setOnClickListener {
            drawerLayout!!.openDrawer(Gravity.RIGHT)
        }
        // Goes to the same link as the drawer's download row handled in onClick.
        download!!.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            val url = "https://app.adjust.com/ADJUST_TRACKER_TOKEN"
            i.data = Uri.parse(url)
            startActivity(i)
        }
        // With no stored language, LocaleUtils answers the device's language, so one branch
        // always runs and the grid gets its adapter.
        if (LocaleUtils.getLanguage(this) != "") {
            // Arabic layout: Arabic logo and pack artwork, Kufi fonts on the menu and search
            // texts, the search icon on the right, and padding of 100 px left and 40 px right.
            if (LocaleUtils.getLanguage(this) == "ar") {
                toggleLanguageCode = "en"
                languageToggle!!.setText("ENGLISH")
                logo.setImageResource(R.drawable.arlogo)
                textdownload!!.setTypeface(ResourcesCompat.getFont(this, R.font.droidkufi_bold))
                blog!!.setTypeface(ResourcesCompat.getFont(this, R.font.droidkufi_bold))
                aboutus!!.setTypeface(ResourcesCompat.getFont(this, R.font.droidkufi_bold))
                downloadapp!!.setTypeface(ResourcesCompat.getFont(this, R.font.droidkufi_bold))
                followus!!.setTypeface(ResourcesCompat.getFont(this, R.font.droidkufi_bold))
                edSearch!!.setTypeface(ResourcesCompat.getFont(this, R.font.droidkufi_regular))
                var drawable: Drawable = resources.getDrawable(R.drawable.ic_baseline_search_24)
                edSearch!!.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                // Each entry holds a drawable id, a name string id, an empty string and a size
                // string id; the adapter shows the image, name and size.
                list.add(StickerListModel(R.drawable.abdoar, R.string.abodopack, "", R.string.sevenstickers))
                list.add(StickerListModel(R.drawable.farahar, R.string.farahpack, "", R.string.sevenstickers))
                list.add(StickerListModel(R.drawable.khawlaar, R.string.khawlapack, "", R.string.sevenstickers))
                list.add(StickerListModel(R.drawable.sultanar, R.string.sultanpack, "", R.string.sevenstickers))
                edSearch!!.setPadding(100, 0, 40, 0);
                // Two columns, vertical scrolling, not reversed, so the four entries fill two
                // rows.
                recyclerView = findViewById(R.id.rvstickers)
                recyclerView.layoutManager =
                    GridLayoutManager(this@StickerListActivity, 2, GridLayoutManager.VERTICAL, false)
                stickerListAdapter = StickerListAdapter(this@StickerListActivity, list)
                recyclerView.adapter = stickerListAdapter
            } else {
                toggleLanguageCode = "ar"
                languageToggle!!.setText("عربي")

                logo.setImageResource(R.drawable.evmelia_logo)

                var drawable: Drawable = resources.getDrawable(R.drawable.ic_baseline_search_24)

                languageToggle!!.setTypeface(ResourcesCompat.getFont(this, R.font.droidkufi_bold))

                edSearch!!.setPadding(40, 0, 100, 0);

                edSearch!!.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                list.add(StickerListModel(R.drawable.abdo, R.string.abodopack, "", R.string.sevenstickers))
                list.add(StickerListModel(R.drawable.farah, R.string.farahpack, "", R.string.sevenstickers))
                list.add(StickerListModel(R.drawable.khawla, R.string.khawlapack, "", R.string.sevenstickers))
                list.add(StickerListModel(R.drawable.sultan, R.string.sultanpack, "", R.string.sevenstickers))

                recyclerView = findViewById(R.id.rvstickers)
                recyclerView.layoutManager =
                    GridLayoutManager(this@StickerListActivity, 2, GridLayoutManager.VERTICAL, false)
                stickerListAdapter = StickerListAdapter(this@StickerListActivity, list)
                recyclerView.adapter = stickerListAdapter
            }
        }



    }

    /**
     * Ids not listed in the when match no case, so those clicks do nothing.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.English -> {
                // The locale is applied and saved before recreate(), because the new instance runs
                // onCreate again and getLanguage decides its branch there.
                LocaleUtils.setLocale(this,toggleLanguageCode)
                LocaleUtils.persist(this, toggleLanguageCode);
                recreate()
            }

            // Each link case builds an ACTION_VIEW intent; startActivity throws
            // ActivityNotFoundException if no installed app can open the link.
            R.id.instagram -> {
                val i = Intent(Intent.ACTION_VIEW)
                val url = "https://www.instagram.com/stickerco/"
                i.data = Uri.parse(url)
                startActivity(i)
            }
            R.id.facebook -> {
                val i = Intent(Intent.ACTION_VIEW)
                val url = "https://www.facebook.com/stickerco"
                i.data = Uri.parse(url)
                startActivity(i)
            }
            R.id.blog -> {
                val i = Intent(Intent.ACTION_VIEW)
                val url = "https://blog.stickerco.example/en/page/2/"
                i.data = Uri.parse(url)
                startActivity(i)
            }
            R.id.about_us -> {
                val i = Intent(Intent.ACTION_VIEW)
                val url = "https://blog.stickerco.example/about-us-en/"
                i.data = Uri.parse(url)
                startActivity(i)
            }
            R.id.twitter -> {
                val i = Intent(Intent.ACTION_VIEW)
                val url = "https://twitter.com/stickerco"
                i.data = Uri.parse(url)
                startActivity(i)
            }

            // Opens the same link as the header download button set up in onCreate.
            R.id.downloadl_ink -> {
                val i = Intent(Intent.ACTION_VIEW)
                val url = "https://app.adjust.com/ADJUST_TRACKER_TOKEN"
                i.data = Uri.parse(url)
                startActivity(i)
            }
            R.id.youtube -> {
                val i = Intent(Intent.ACTION_VIEW)
                val url = "https://www.youtube.com/c/stickerco"
                i.data = Uri.parse(url)
                startActivity(i)
            }
        }
    }
    }
