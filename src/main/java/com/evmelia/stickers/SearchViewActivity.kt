/*
 * Builds a sticker search screen: onCreate binds the views, wires the side drawer and its links,
 * lays out the search field for Arabic or for any other language, loads every sticker image from
 * four asset folders into imagesList, and attaches a TextWatcher to the search field. Each text
 * change rebuilds searchList from imagesList by lowercase substring match on the stored file
 * names. It then switches which one of searchtext, notfound and recyclerViewsearch is visible.
 * Tapping a result opens ImagePreview with the tapped position, and onClick handles the language
 * toggle and the external web links.
 */
package com.evmelia.stickers

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

/**
 * The activity itself is the click listener for the language toggle, the social icons, blog,
 * about-us and the download row; the hamburger, back, cross and search views get their own lambdas
 * instead.
 */
class SearchViewActivity : AppCompatActivity(), View.OnClickListener {

    var download: RelativeLayout? = null
    var icon: ImageView? = null
    var languageToggle: TextView? = null
    var twitter: ImageView? = null
    var youtube: ImageView? = null
    var facebook: ImageView? = null
    var instagram: ImageView? = null
    var back: ImageView? = null
    var drawerLayout: DrawerLayout? = null

    var blog: TextView? = null
  var stickerListAdapter:StickerListAdapter? =null

var actionBarDrawerToggle: ActionBarDrawerToggle? = null
    var downloadjawaker: RelativeLayout? = null
    var aboutus: TextView? = null
    var downloadapp: TextView? = null
    var followus: TextView? = null
    /**
     * Holds the language the toggle switches to, which is the opposite of the current one:
     * onCreate sets it to "en" when the saved language is "ar" and to "ar" otherwise, and onClick
     * applies and persists it.
     */
    var toggleLanguageCode= "ar"

    var recyclerViewsearch: RecyclerView? = null
    var searchAdapter: SearchAdapter? = null
    /**
     * imagesList is the full catalogue, filled once in onCreate and never cleared; searchList
     * holds only the current matches and is emptied on every text change.
     */
    var imagesList=ArrayList<SearchModel>()
    var searchList=ArrayList<SearchModel>()
    var search:EditText?     = null
    var notfound: TextView? = null
    var cross: ImageView? = null
    var searchtext: TextView? = null




    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_view)
        // FLAG_LAYOUT_NO_LIMITS lets the window draw beyond the normal screen bounds, for example
        // under the status bar.
        window.setFlags(
          WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
          WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
      download =  findViewById(R.id.downloadlink)
        icon = findViewById<ImageView>(R.id.hanburger)
        // drawerLayout is assigned further down in onCreate, but this lambda only runs on a tap
        // after onCreate has returned, so the field is set by then; the drawer slides in from the
        // right edge.
        icon!!.setOnClickListener(View.OnClickListener {

            drawerLayout!!.openDrawer(Gravity.RIGHT)
        })
        languageToggle=findViewById<TextView>(R.id.English)
        languageToggle!!.setOnClickListener(this)
        instagram=findViewById<ImageView>(R.id.instagram)
        instagram!!.setOnClickListener(this)
        facebook=findViewById<ImageView>(R.id.facebook)
        facebook!!.setOnClickListener(this)
        twitter=findViewById<ImageView>(R.id.twitter)
        twitter!!.setOnClickListener(this)
        youtube=findViewById<ImageView>(R.id.youtube)
        youtube!!.setOnClickListener(this)
        searchtext=findViewById<TextView>(R.id.searchbytesting)
        notfound=findViewById<TextView>(R.id.notfound)
        recyclerViewsearch=findViewById(R.id.rv_stickers)
      back=findViewById<ImageView>(R.id.back)
      back!!.setOnClickListener(View.OnClickListener {
        onBackPressed()
      })
        val logo=findViewById<ImageView>(R.id.logo)
        cross=findViewById(R.id.cross)
        blog=findViewById<TextView>(R.id.blog)
        blog!!.setOnClickListener(this)
        // edsearch and search both look up R.id.edSearch, so they are the same EditText; clearing
        // it through the cross fires the TextWatcher with empty text, which brings back the
        // searchtext prompt.
        var edsearch=findViewById<TextView>(R.id.edSearch)
        aboutus=findViewById<TextView>(R.id.about_us)
        aboutus!!.setOnClickListener(this)
        aboutus!!.setOnClickListener(this)
        blog!!.setOnClickListener(this)
        downloadjawaker=findViewById<RelativeLayout>(R.id.downloadl_ink)
        downloadjawaker!!.setOnClickListener(this)
        drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        downloadapp=findViewById<TextView>(R.id.downloadapp)
       followus=findViewById<TextView>(R.id.follow_us)
        search=findViewById(R.id.edSearch)
        cross!!.setOnClickListener(View.OnClickListener {
            edsearch.setText("")
        })
       search!!.setOnClickListener(View.OnClickListener {

       })
        //setting recyclerview adapter
        recyclerViewsearch!!.layoutManager = GridLayoutManager(this,3,RecyclerView.VERTICAL,false)
        searchAdapter = SearchAdapter(this, searchList)
        recyclerViewsearch!!.adapter = searchAdapter
        // With no saved language LocaleUtils answers the device's language, so one branch runs.
        if (LocaleUtils.getLanguage(this) != "") {
            // Arabic layout: the cross is pinned to the start edge of the field and centred
            // vertically by the top and bottom constraints. The search icon goes in the right
            // compound slot, with 100 px left and 40 px right padding, and the drawer texts and
            // search texts switch to the DroidKufi fonts.
            if(LocaleUtils.getLanguage(this) =="ar"){
                toggleLanguageCode= "en"
                languageToggle!!.setText("ENGLISH")
                logo.setImageResource(R.drawable.arlogo)
                val drawable =resources.getDrawable(R.drawable.ic_baseline_search_24)
                val params: ConstraintLayout.LayoutParams =
                    cross!!.getLayoutParams() as ConstraintLayout.LayoutParams
                params.startToStart  =  edsearch.id
                params.topToTop =edsearch.id
                params.bottomToBottom=edsearch.id
                // The LayoutParams object is changed in place, so requestLayout is what makes the
                // new constraints take effect.
                cross!!.requestLayout()

                edsearch.setPadding(100,0,40,0)
                blog!!.typeface= ResourcesCompat.getFont(this, R.font.droidkufi_bold)
                aboutus!!.typeface= ResourcesCompat.getFont(this, R.font.droidkufi_bold)
                downloadapp!!.typeface= ResourcesCompat.getFont(this, R.font.droidkufi_bold)
                followus!!.typeface= ResourcesCompat.getFont(this, R.font.droidkufi_bold)
                edsearch.typeface= ResourcesCompat.getFont(this, R.font.droidkufi_regular)
                searchtext!!.typeface= ResourcesCompat.getFont(this, R.font.droidkufi_regular)
                notfound!!.typeface= ResourcesCompat.getFont(this, R.font.droidkufi_regular)
                edsearch.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

            }else{
                // Layout for any other language: the padding is swapped to 40 px left and 100 px
                // right, the cross is pinned to the end edge, the search icon goes in the left
                // slot, and the toggle offers Arabic with the Arabic font.
                edsearch.setPadding(40,0,100,0)
                val params: ConstraintLayout.LayoutParams =
                    cross!!.getLayoutParams() as ConstraintLayout.LayoutParams
                params.endToEnd  =  edsearch.id
                params.topToTop =edsearch.id
                params.bottomToBottom=edsearch.id
                cross!!.requestLayout()
                toggleLanguageCode= "ar"
                languageToggle!!.setText("عربي")

               logo.setImageResource(R.drawable.evmelia_logo)
                val drawable =resources.getDrawable(R.drawable.ic_baseline_search_24)
                edsearch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                languageToggle!!.typeface= ResourcesCompat.getFont(this, R.font.droidkufi_bold)


            }
        }



        searchAdapter!!.setOnClick(object :  SearchAdapter.ClickInterFace {


            // The position is passed as a String under the key "Position Value", so the receiving
            // screen has to read it as a string extra.
            override fun onClick(position: Int) {
                val intent = Intent(this@SearchViewActivity,ImagePreview::class.java)
                intent.putExtra("Position Value",position.toString())
                startActivity(intent)
            }
        })


        // load sticker images from the asset folders, skipping the first two entries of each
      val abdo = this.applicationContext.assets.list("Abdo")!!
        for ( i in abdo.indices) {
            // With i > 1, indices 0 and 1 are passed over, so a folder listing five entries adds
            // three images.
            if (i > 1) {
                val `is` = applicationContext.assets.open("Abdo/" + abdo[i])


                val image: Drawable? = Drawable.createFromStream(`is`, null)
                `is`.close()
                // Names are lowercased with Locale.ROOT, matching how the query is lowercased, so
                // the search ignores case: a file "Happy" is stored as "happy" and the query "HAP"
                // becomes "hap" and matches it.
                imagesList.add(SearchModel(abdo[i].toString().lowercase(Locale.ROOT),image!!,0))


            }
        }
        val farah = this.applicationContext.assets.list("Farah")!!
        for ( i in farah.indices) {
            if (i > 1) {
                val `is` = applicationContext.assets.open("Farah/" + farah[i])


                val image: Drawable? = Drawable.createFromStream(`is`, null)
                `is`.close()
                imagesList.add(SearchModel(farah[i].toString().lowercase(Locale.ROOT),image!!,1))


            }
        }
        val sultan = this.applicationContext.assets.list("Sultan")!!
        for ( i in sultan.indices) {
            if (i > 1) {
                val `is` = applicationContext.assets.open("Sultan/" + sultan[i])


                val image: Drawable? = Drawable.createFromStream(`is`, null)
                `is`.close()
                imagesList.add(SearchModel(sultan[i].toString().lowercase(Locale.ROOT),image!!,3))


            }
        }
        val khawla = this.applicationContext.assets.list("Khawla")!!
        for ( i in khawla.indices) {
            if (i > 1) {
                val `is` = applicationContext.assets.open("Khawla/" + khawla[i])


                val image: Drawable? = Drawable.createFromStream(`is`, null)
                `is`.close()
                imagesList.add(SearchModel(khawla[i].toString().lowercase(Locale.ROOT),image!!,2))


            }
        }


         search!!.addTextChangedListener(object: TextWatcher {
             override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                 // Clearing first means every keystroke starts from an empty result list rather
                 // than adding to the previous one.
                 searchList.clear()
                 // For empty text the prompt is shown, the grid is hidden and the adapter receives
                 // the now-empty list.
                 if(s.toString().isEmpty()){

                     searchtext!!.visibility = View.VISIBLE
                     notfound!!.visibility = View.GONE
                     recyclerViewsearch!!.visibility = View.GONE
                     searchAdapter!!.updateList(searchList)
                 }else {
                     for (i in  imagesList.indices){
                         // This is a linear scan of the whole catalogue per keystroke, with the
                         // query lowercased again on each comparison.
                         if (imagesList.get(i).name.contains(s.toString().lowercase(Locale.ROOT))){
                             searchList.add(imagesList.get(i))


                         }
                     }
                     // When nothing matches, only notfound is shown, and the adapter is not
                     // updated; the grid is hidden, so its old items are not seen.
                     if (searchList.isEmpty()){

                         searchtext!!.visibility = View.GONE
                         notfound!!.visibility = View.VISIBLE
                         recyclerViewsearch!!.visibility = View.GONE
                     }else{
                         searchtext!!.visibility = View.GONE
                         notfound!!.visibility = View.GONE
                         recyclerViewsearch!!.visibility = View.VISIBLE
                         searchAdapter!!.updateList(searchList)

                     }




                 }



             }

             // beforeTextChanged and afterTextChanged are left empty because onTextChanged does
             // all the filtering.
             override fun beforeTextChanged(
                 s: CharSequence?,
                 start: Int,
                 count: Int,
                 after: Int
             ) {

             }

             override fun afterTextChanged(s: Editable?) {

             }
         })

    }

    override fun onClick(v: View?) {
        // Each view registered with this listener has its own branch below, so none of them
        // reaches the empty else.
        when (v!!.id) {
            R.id.English -> {
                // The chosen language is applied and saved before StickerListActivity is started
                // with NEW_TASK and CLEAR_TASK, which replaces the existing task; recreate then
                // rebuilds this instance.
                LocaleUtils.setLocale(this, toggleLanguageCode)
                LocaleUtils.persist(this, toggleLanguageCode)
                var intent = Intent(this, StickerListActivity::class.java)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK.or(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                )
                startActivity(intent)
                recreate()

            }
            R.id.about_us -> {
                // Each link branch sends an ACTION_VIEW intent with a fixed web address and leaves
                // it to whatever app handles that address.
                val ir = Intent(Intent.ACTION_VIEW)
                ir.data = Uri.parse("https://blog.stickerapp.example/about-en/")
                startActivity(ir)
            }
            R.id.blog -> {
                val ir = Intent(Intent.ACTION_VIEW)
                ir.data = Uri.parse("https://blog.stickerapp.example/en/page/2/")
                startActivity(ir)
            }
            R.id.facebook -> {
                val ir = Intent(Intent.ACTION_VIEW)
                ir.data = Uri.parse("https://www.facebook.com/StickerApp")
                startActivity(ir)
            }
            R.id.twitter -> {
                val ir = Intent(Intent.ACTION_VIEW)
                ir.data = Uri.parse("https://twitter.com/stickerapp")
                startActivity(ir)
            }
            R.id.instagram -> {
                val ir = Intent(Intent.ACTION_VIEW)
                ir.data = Uri.parse("https://www.instagram.com/stickerapp/")
                startActivity(ir)
            }
            R.id.youtube -> {
                val ir = Intent(Intent.ACTION_VIEW)
                ir.data = Uri.parse(
                    "https://www.youtube.com/c/%D8%AC%D9%88%D8%A7%D9%83%D8%B1%D8%A7%D9%84%D8%B1%D8%B3%D9%85%D9%8A%D8%A9"
                )
                startActivity(ir)
            }
            // The R.id.downloadl_ink view is the one stored in downloadjawaker.
            R.id.downloadl_ink -> {                                val ir = Intent(Intent.ACTION_VIEW)
                ir.data = Uri.parse("https://app.adjust.com/YOUR_TRACKER_TOKEN")
                startActivity(ir)
            }

            else -> {
            }
        }

    }
}
