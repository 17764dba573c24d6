/*
 * Shows one sticker pack picked by a position extra: it loads the tray icon and sticker images
 * from the app's assets into a three-column grid and offers to add the pack to WhatsApp. onCreate
 * binds the views and styles the drawer for the saved language. It also fills identifier and
 * packName, which the add flow and the whitelist check read later. The add button sets
 * isButtonClick and sends the request to the consumer app, the business app or a chooser,
 * depending on where the pack is already whitelisted, and results come back through
 * onActivityResult under ADD_PACK. Each onResume starts a WhiteListCheckAsyncTask whose result
 * drives updateAddUI, and onPause cancels it.
 */
package com.evmelia.stickers

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.WeakReference
import java.util.Arrays

/**
 * Activity that holds the preview grid, the side drawer and the add flow, and handles the drawer
 * link taps itself through onClick.
 */
open class ImagePreview : AppCompatActivity(), View.OnClickListener {
    var pack_name: TextView? = null
    var trayImage: ImageView? = null
    lateinit var recyclerView: RecyclerView
    private var addButton: View? = null
    private var alreadyAddedText: View? = null
    /**
     * Replaced by a new task on every onResume and cancelled in onPause; as lateinit it has no
     * value until the first onResume runs.
     */
    lateinit var whiteListCheckAsyncTask: WhiteListCheckAsyncTask
    /**
     * Pack identifier sent to WhatsApp and used for whitelist checks. onCreate sets it only for
     * positions 0 to 3, so any other position leaves it empty.
     */
    var identifier = ""
    /**
     * Display name put into the add intent; set in the same branch as identifier.
     */
    var packName = ""
    var toggleLanguageCode = "ar"
    var imageExpandAdapter: ImageExpandAdapter? = null
    var list = ArrayList<StickerListModel>()

    /**
     * Extra keys that createIntentToAddStickerPack fills, one each for pack id, content provider
     * authority and pack name.
     */
    val EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority"
    val EXTRA_STICKER_PACK_NAME = "sticker_pack_name"
    val EXTRA_STICKER_PACK_ID = "sticker_pack_id"

    var download: RelativeLayout? = null
    var instagram: ImageView? = null
    var facebook: ImageView? = null
    private var languageToggle: TextView? = null
    var twitter: ImageView? = null
    var youtube: ImageView? = null
    var aboutus: TextView? = null
    var blog: TextView? = null
    var downloadjawaker: RelativeLayout? = null
    var downloadapp: TextView? = null
    var followus: TextView? = null
    var actionBarDrawerToggle: ActionBarDrawerToggle? = null

    var drawerLayout: DrawerLayout? = null
    var icon: ImageView? = null
    var back: ImageView? = null


    var search: TextView? = null
    /**
     * Grid entries; onCreate appends one PreviewModel per sticker asset and then hands the list to
     * ImageExpandAdapter.
     */
    val drawablelist = ArrayList<PreviewModel>()

    var stickerListAdapter: StickerListAdapter? = null

    var stickerPack: StickerPack? = null
        private set
    /**
     * Request code that ties the startActivityForResult calls to the check in onActivityResult.
     */
    val ADD_PACK = 200
    val TAG = "AddStickerPackActivity"

    /**
     * Set only by the add button and cleared by updateAddUI, so the confirmation screen opens only
     * after a check that follows a user tap, not on every resume of a pack that was already added.
     */
    var isButtonClick: Boolean = false



    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)

        // Lets the window draw under the system bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // The views are bound first because the language block and the position branches below
        // both write to them.
        this.recyclerView = findViewById<RecyclerView>(R.id.sticker_list)
        this.trayImage = findViewById<ImageView>(R.id.tray_image)
        this.pack_name = findViewById(R.id.pack_name)
        this.alreadyAddedText = findViewById(R.id.already_added_text)
        this.drawerLayout = findViewById(R.id.drawer_layout)
        this.download = findViewById<RelativeLayout>(R.id.downloadlink)
        this.icon = findViewById<ImageView>(R.id.hanburger)
        // The drawer opens from the right edge.
        this.icon!!.setOnClickListener {
            drawerLayout!!.openDrawer(Gravity.RIGHT)
        }


        this.instagram = findViewById<ImageView>(R.id.instagram)
        this.instagram!!.setOnClickListener(this)
        this.facebook = findViewById<ImageView>(R.id.facebook)
        this.facebook!!.setOnClickListener(this)
        this.languageToggle = findViewById<TextView>(R.id.English)
        getLanguageToggle()!!.setOnClickListener(this)
        this.twitter = findViewById<ImageView>(R.id.twitter)
        this.twitter!!.setOnClickListener(this)
        this.youtube = findViewById<ImageView>(R.id.youtube)
        this.youtube!!.setOnClickListener(this)
        this.back = findViewById<ImageView>(R.id.back)
        this.back!!.setOnClickListener {
            onBackPressed()
        }
        this.blog = findViewById(R.id.blog)

        // Looked up only so the Arabic font can be applied to it; it gets no listener.
        val addToWhatsappText = findViewById<TextView>(R.id.addtowhatsapp)


        this.blog!!.setOnClickListener(this)
        this.aboutus = findViewById(R.id.about_us)
        this.aboutus!!.setOnClickListener(this)
        this.blog!!.setOnClickListener(this)
        this.downloadjawaker = findViewById(R.id.downloadl_ink)
        this.downloadjawaker!!.setOnClickListener(this)
        this.downloadapp = findViewById(R.id.downloadapp)
        this.followus = findViewById(R.id.follow_us)




        // toggleLanguageCode holds the language the toggle switches to, not the current one. A
        // saved "ar" makes the button offer English with code "en". Any other saved value offers
        // Arabic with code "ar". With nothing saved, LocaleUtils answers the device's language.
        if(LocaleUtils.getLanguage(this) != ""){
            // Arabic saved: besides the toggle label, the pack title, the drawer labels and the
            // add button text switch to the Kufi bold font.
            if(LocaleUtils.getLanguage(this).equals("ar")){
                toggleLanguageCode = "en"
                languageToggle!!.setText("ENGLISH")
                pack_name!!.setTypeface(
                    ResourcesCompat.getFont(
                        this,
                        R.font.droidkufi_bold
                    )
                )
                blog!!.setTypeface(
                    ResourcesCompat.getFont(
                        this,
                        R.font.droidkufi_bold
                    )
                )
                aboutus!!.setTypeface(
                    ResourcesCompat.getFont(
                        this,
                        R.font.droidkufi_bold
                    )
                )
                downloadapp!!.setTypeface(
                    ResourcesCompat.getFont(
                        this,
                        R.font.droidkufi_bold
                    )
                )
                followus!!.setTypeface(
                    ResourcesCompat.getFont(
                        this,
                        R.font.droidkufi_bold
                    )
                )
                addToWhatsappText!!.setTypeface(
                    ResourcesCompat.getFont(
                        this,
                        R.font.droidkufi_bold
                    )
                )
            }
            else{
                toggleLanguageCode = "ar"
                // The label is in Arabic script, so the toggle itself needs the Arabic font.
                languageToggle!!.setText("عربي")
                getLanguageToggle()!!.setTypeface(
                    ResourcesCompat.getFont(
                        this,
                        R.font.droidkufi_bold
                    )
                )
            }
        }





        this.addButton = findViewById(R.id.add_to_whatsapp_button)
        this.addButton!!.setOnClickListener {
            isButtonClick = true
            addStickerPackToWhatsApp()
        }

        // The caller must supply this extra; without it the non-null assertion throws and the
        // screen fails to open.
        val position: String = intent.getStringExtra("Position Value")!!
        Log.d("position", position)

        // Each branch sets identifier, packName and the title, then reads the asset folder named
        // after the identifier. Positions other than "0" to "3" leave the grid empty and
        // identifier blank.
        if (position.equals("0")) {

            identifier = "Abdo"
            packName = "abdo_stickers_pack"
            pack_name!!.setText(R.string.Abdo_Sticker_Pack)


            // The non-null assertion on the next use throws if listing the folder returns null.
            var my_list = applicationContext.assets.list("Abdo")
            Log.d("dsfsdfsf", Arrays.asList(my_list).toString())

            // This pack takes its tray icon from listing index 1.
            val ims = applicationContext.assets.open("Abdo/" +my_list!![1])
            // The stream is closed once the drawable has been built from it.
            val d3 = Drawable.createFromStream(ims, null)
            ims.close()
            trayImage!!.setImageDrawable(d3)



            // entries from index 2 on are shown as stickers
            for (i in 2 until my_list.size) {
                val ims1 = this.applicationContext.assets.open("Abdo/" +my_list[i])
                val d4 = Drawable.createFromStream(ims1, null)
                ims1.close()
                // Each entry keeps the pack identifier, the asset file name and the decoded image.
                drawablelist.add(PreviewModel(identifier,my_list[i],d4))
            }


            // Three columns with vertical scrolling, not reversed.
            recyclerView.setLayoutManager(GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false))
            imageExpandAdapter = ImageExpandAdapter(this, drawablelist)
            recyclerView.setAdapter(imageExpandAdapter)
        } else if (position.equals("1")) {

            identifier = "Farah"
            packName = "Farah Stickers Pack"
            pack_name!!.setText(R.string.farah_Sticker_Pack)

            var my_list = applicationContext.assets.list("Farah")
            Log.d("dsfsdfsf", Arrays.asList(my_list).toString())

            // This pack takes its tray icon from index 0, while the sticker loop below still
            // starts at index 2.
            val ims = applicationContext.assets.open("Farah/" +my_list!![0])
            val d3 = Drawable.createFromStream(ims, null)
            ims.close()
            trayImage!!.setImageDrawable(d3)



            for (i in 2 until my_list.size) {
                val ims1 = this.applicationContext.assets.open("Farah/" +my_list[i])
                val d4 = Drawable.createFromStream(ims1, null)
                ims1.close()
                drawablelist.add(PreviewModel(identifier,my_list[i],d4))
            }


            recyclerView.setLayoutManager(GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false))
            imageExpandAdapter = ImageExpandAdapter(this, drawablelist)
            recyclerView.setAdapter(imageExpandAdapter)
        }  else if (position.equals("2")) {

            identifier = "Khawla"
            packName = "Khawla Stickers Pack"
            pack_name!!.setText(R.string.khawla_Sticker_Pack)


            var my_list = applicationContext.assets.list("Khawla")
            Log.d("dsfsdfsf", Arrays.asList(my_list).toString())

            // Tray icon taken from index 0 here as well; stickers again start at index 2.
            val ims = applicationContext.assets.open("Khawla/" +my_list!![0])
            val d3 = Drawable.createFromStream(ims, null)
            ims.close()
            trayImage!!.setImageDrawable(d3)



            for (i in 2 until my_list.size) {
                val ims1 = this.applicationContext.assets.open("Khawla/" +my_list[i])
                val d4 = Drawable.createFromStream(ims1, null)
                ims1.close()
                drawablelist.add(PreviewModel(identifier,my_list[i],d4))
            }


            recyclerView.setLayoutManager(GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false))
            imageExpandAdapter = ImageExpandAdapter(this, drawablelist)
            recyclerView.setAdapter(imageExpandAdapter)
        }  else if (position.equals("3")) {

            identifier = "Sultan"
            packName = "Sultan Stickers Pack"
            pack_name!!.setText(R.string.sultan_Sticker_Pack)


            var my_list = applicationContext.assets.list("Sultan")
            Log.d("dsfsdfsf", Arrays.asList(my_list).toString())

            // Tray icon taken from index 1, as in the first pack.
            val ims = applicationContext.assets.open("Sultan/" +my_list!![1])
            val d3 = Drawable.createFromStream(ims, null)
            ims.close()
            trayImage!!.setImageDrawable(d3)



            for (i in 2 until my_list.size) {
                val ims1 = this.applicationContext.assets.open("Sultan/" +my_list[i])
                val d4 = Drawable.createFromStream(ims1, null)
                ims1.close()
                drawablelist.add(PreviewModel(identifier,my_list[i],d4))
            }


            recyclerView.setLayoutManager(GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false))
            imageExpandAdapter = ImageExpandAdapter(this, drawablelist)
            recyclerView.setAdapter(imageExpandAdapter)
        }

    }

    /**
     * Routes the add request for the current identifier and packName. If the pack is whitelisted
     * in both apps, it shows the update prompt. If it is whitelisted only in the consumer app, the
     * request goes to the business app, and the other way round. If neither has it, a chooser
     * opens. Example: a pack whitelisted only in the business app is sent to
     * CONSUMER_WHATSAPP_PACKAGE_NAME. Any exception thrown while checking ends in the same prompt
     * toast.
     */
    fun addStickerPackToWhatsApp() {
        try {
            // With neither app installed, nothing can receive the intent, so only the prompt is
            // shown.
            if (!WhiteCheck.isWhatsAppConsumerAppInstalled(packageManager) && !WhiteCheck.isWhatsAppSmbAppInstalled(packageManager)) {
                Toast.makeText(
                    this,
                    R.string.add_pack_fail_prompt_update_whatsapp,
                    Toast.LENGTH_LONG
                )
                    .show()
            } else if (WhiteCheck.isStickerPackWhitelistedInWhatsAppConsumer(this, identifier)) {
                if (WhiteCheck.isStickerPackWhitelistedInWhatsAppSmb(this, identifier)) {
                    Toast.makeText(
                        this,
                        R.string.add_pack_fail_prompt_update_whatsapp,
                        Toast.LENGTH_LONG
                    )
                        .show()
                } else {
                    this.launchIntentToAddPackToSpecificPackage(
                        identifier,
                        packName,
                        WhiteCheck.SMB_WHATSAPP_PACKAGE_NAME
                    )
                }
            } else if (WhiteCheck.isStickerPackWhitelistedInWhatsAppSmb(this, identifier)) {
                this.launchIntentToAddPackToSpecificPackage(
                    identifier,
                    packName,
                    WhiteCheck.CONSUMER_WHATSAPP_PACKAGE_NAME
                )
            } else {
                this.launchIntentToAddPackToChooser(identifier, packName)
            }
        } catch (e: Exception) {
            Log.e(this.TAG, "error adding sticker pack to WhatsApp", e)
            Toast.makeText(
                this,
                R.string.add_pack_fail_prompt_update_whatsapp,
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    /**
     * Restricts the add intent to one package. If that package has no matching activity,
     * startActivityForResult throws ActivityNotFoundException and the update prompt appears
     * instead.
     */
    private fun launchIntentToAddPackToSpecificPackage(
        identifier: String,
        stickerPackName: String,
        whatsappPackageName: String
    ) {
        val intent = this.createIntentToAddStickerPack(identifier, stickerPackName)
        intent.setPackage(whatsappPackageName)

        try {
            this.startActivityForResult(intent, ADD_PACK)
        } catch (error: ActivityNotFoundException) {
            Toast.makeText(
                this,
                R.string.add_pack_fail_prompt_update_whatsapp,
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    /**
     * Wraps the add intent in a system chooser titled with the add_to_whatsapp string so the user
     * picks the receiving app; the result still arrives under ADD_PACK.
     */
    private fun launchIntentToAddPackToChooser(identifier: String, stickerPackName: String) {
        val intent = this.createIntentToAddStickerPack(identifier, stickerPackName)

        try {
            this.startActivityForResult(
                Intent.createChooser(intent, this.getString(R.string.add_to_whatsapp)),
                ADD_PACK
            )
        } catch (error: ActivityNotFoundException) {
            Toast.makeText(
                this,
                R.string.add_pack_fail_prompt_update_whatsapp,
                Toast.LENGTH_LONG
            )
                .show()
        }
    }

    /**
     * Builds the enable-sticker-pack intent: the receiver gets the pack id, the content provider
     * authority it should query for the pack data, and the display name.
     */
    private fun createIntentToAddStickerPack(
        identifier: String,
        stickerPackName: String
    ): Intent {
        val intent = Intent()
        intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        intent.putExtra(this.EXTRA_STICKER_PACK_ID, identifier)
        intent.putExtra(
            this.EXTRA_STICKER_PACK_AUTHORITY,
            "com.evmelia.stickers.stickercontentprovider"
        )
        intent.putExtra(this.EXTRA_STICKER_PACK_NAME, stickerPackName)
        return intent
    }

    /**
     * Handles only ADD_PACK results that come back cancelled. A cancel with data logs any
     * validation_error extra, and a cancel without data shows the not-added dialog. Other results
     * do nothing here; the whitelist check on the next resume updates the button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.ADD_PACK) {
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    val validationError = data.getStringExtra("validation_error")
                    if (validationError != null) {
                            Log.e(
                            this.TAG,
                            "Validation failed:$validationError"
                        )
                    }
                } else {
                    val message = StickerPackNotAddedMessageFragment()
                    message.show(
                        this.supportFragmentManager,
                        "2131755152"
                    )
                }
            }
        }
    }

    /**
     * Same routing as the no-argument version, but identifier and name come in as parameters. When
     * an app is installed, a null identifier fails the assertion in the next condition, and the
     * catch turns that into the prompt toast.
     */
    protected open fun addStickerPackToWhatsApp(identifier: String?, stickerPackName: String) {
        try {
            if (!WhiteCheck.isWhatsAppConsumerAppInstalled(this.getPackageManager())
                && !WhiteCheck.isWhatsAppSmbAppInstalled(this.getPackageManager())
            ) {
                Toast.makeText(
                    this,
                    R.string.add_pack_fail_prompt_update_whatsapp,
                    Toast.LENGTH_LONG
                ).show()
            } else if (WhiteCheck.isStickerPackWhitelistedInWhatsAppConsumer(this, identifier!!)) {
                if (WhiteCheck.isStickerPackWhitelistedInWhatsAppSmb(this, identifier)) {
                    Toast.makeText(
                        this,
                        R.string.add_pack_fail_prompt_update_whatsapp,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    this.launchIntentToAddPackToSpecificPackage(
                        identifier,
                        stickerPackName,
                        WhiteCheck.SMB_WHATSAPP_PACKAGE_NAME
                    )
                }
            } else if (WhiteCheck.isStickerPackWhitelistedInWhatsAppSmb(this, identifier)) {
                this.launchIntentToAddPackToSpecificPackage(
                    identifier,
                    stickerPackName,
                    WhiteCheck.CONSUMER_WHATSAPP_PACKAGE_NAME
                )
            } else {
                this.launchIntentToAddPackToChooser(identifier, stickerPackName)
            }
        } catch (e: Exception) {
            Log.e(this.TAG, "error adding sticker pack to WhatsApp", e)
            Toast.makeText(
                this,
                R.string.add_pack_fail_prompt_update_whatsapp,
                Toast.LENGTH_LONG
            ).show()
        }
    }


    /**
     * Runs the whitelist check on every resume, so the add button reflects what happened after
     * returning from the add flow. The stickerPack argument is ignored by the task, which checks
     * by identifier instead.
     */
    protected override fun onResume() {
        super.onResume()
        // A new task is built each time because an AsyncTask instance can be executed only once.
        whiteListCheckAsyncTask = WhiteListCheckAsyncTask(this, identifier)
        whiteListCheckAsyncTask.execute(stickerPack)
    }

    protected override fun onPause() {
        super.onPause()
        if (whiteListCheckAsyncTask != null) {
            // Cancelling keeps a late result from reaching the screen after it leaves the
            // foreground, since a cancelled AsyncTask skips onPostExecute.
            whiteListCheckAsyncTask.cancel(true)
        }
    }

    /**
     * Whitelisted hides the add button and shows the already-added text. If the user had tapped
     * add, the flag is cleared and StickerAddedActivity opens once. Not whitelisted restores the
     * button.
     */
    private fun updateAddUI(isWhitelisted: Boolean) {
        if (isWhitelisted) {
            this.addButton!!.setVisibility(View.GONE)
            this.alreadyAddedText!!.setVisibility(View.VISIBLE)
            if(isButtonClick){
                isButtonClick = false
                startActivity(Intent(this, StickerAddedActivity::class.java))

            }
        } else {
            this.addButton!!.setVisibility(View.VISIBLE)
            this.alreadyAddedText!!.setVisibility(View.GONE)
        }
    }



    /**
     * Dialog shown when the add flow returns cancelled with no data; its OK button only dismisses
     * it.
     */
    class StickerPackNotAddedMessageFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(this.activity)
                .setMessage(R.string.sticker_pack_not_added)
                .setCancelable(true)
                .setPositiveButton(
                    android.R.string.ok
                ) { dialog, id ->
                    this@StickerPackNotAddedMessageFragment.dismiss()
                }
            return builder.create()
        }

        /**
         * Picks a store page from the installed apps: both installed gives the developer page, one
         * gives that app's details page, and none opens nothing. It returns early if the fragment
         * has no activity.
         */
        private fun launchWhatsAppPlayStorePage() {
            if (this.activity != null) {
                val activity = this.requireActivity()
                val packageManager = activity.packageManager
                val cwaInstalled = WhiteCheck.isPackageInstalled(
                    WhiteCheck.CONSUMER_WHATSAPP_PACKAGE_NAME,
                    packageManager
                )
                val smbInstalled = WhiteCheck.isPackageInstalled(
                    WhiteCheck.SMB_WHATSAPP_PACKAGE_NAME,
                    packageManager
                )
                if (cwaInstalled && smbInstalled) {
                    this.launchPlayStoreWithUri("https://play.google.com/store/apps/developer?id=WhatsApp+Inc.")
                } else if (cwaInstalled) {
                    this.launchPlayStoreWithUri(
                        "http://play.google.com/store/apps/details?id=" + WhiteCheck.CONSUMER_WHATSAPP_PACKAGE_NAME
                    )
                } else if (smbInstalled) {
                    this.launchPlayStoreWithUri(
                        "http://play.google.com/store/apps/details?id=" + WhiteCheck.SMB_WHATSAPP_PACKAGE_NAME
                    )
                }
            }
        }

        /**
         * Targets the Play Store package directly. If it is missing, the view intent throws
         * ActivityNotFoundException and a toast shows the given text as it stands.
         */
        private fun launchPlayStoreWithUri(uriString: String) {
            val intent = Intent("android.intent.action.VIEW")
            intent.data = Uri.parse(uriString)
            intent.setPackage("com.android.vending")

            try {
                this.startActivity(intent)
            } catch (error: ActivityNotFoundException) {
                Toast.makeText(
                    this.activity,
                    "cannot_find_play_store",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }



    /**
     * Checks off the main thread whether the pack with the given identifier is whitelisted and
     * reports the answer to the activity. It holds the activity through a WeakReference, so a
     * running check does not keep a finished activity in memory.
     */
    class WhiteListCheckAsyncTask(
        imagePreview: ImagePreview,
        identifier: String?
    ) :
        AsyncTask<StickerPack?, Void?, Boolean>() {



        var identifier: String?
        private var imagePreviewWeakReference: WeakReference<ImagePreview>?
        override fun doInBackground(vararg stickerPacks: StickerPack?): Boolean {
            // If the activity has already been collected, the check reports false without
            // querying.
            val imagePreview = imagePreviewWeakReference!!.get()
                ?: return false
            return  WhiteCheck.isWhitelisted(imagePreview, identifier!!)
        }

        protected override fun onPostExecute(isWhitelisted: Boolean) {
            val imagePreview = imagePreviewWeakReference!!.get()
            // The safe call skips the UI update when the activity is gone.
            imagePreview?.updateAddUI(isWhitelisted)
        }

        init {
            imagePreviewWeakReference = WeakReference(imagePreview)
            this.identifier = identifier
        }
    }



    /**
     * Handles drawer taps. Social and site entries open their address with a view intent, and the
     * language entry switches the app's locale.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {


            (R.id.instagram) -> {
                val intent = Intent(Intent.ACTION_VIEW);
                intent.data = Uri.parse("https://www.instagram.example/cardgames/")
                startActivity(intent)
            }

            (R.id.facebook) -> {
                val intent = Intent(Intent.ACTION_VIEW);
                intent.data = Uri.parse("https://www.facebook.example/cardgames")
                startActivity(intent)
            }

            (R.id.English) -> {
                // Applies and stores the target language, then restarts at StickerListActivity in
                // a new task. The clear-task flag drops the old back stack so every screen is
                // rebuilt in the new language.
                LocaleUtils.setLocale(this, toggleLanguageCode)
                LocaleUtils.persist(this, toggleLanguageCode)

                val intent: Intent =
                    Intent(this, StickerListActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                recreate()
            }

            (R.id.twitter) -> {
                val intent = Intent(Intent.ACTION_VIEW);
                intent.data = Uri.parse("https://twitter.example/cardgames")
                startActivity(intent)
            }
            (R.id.youtube) -> {
                val intent = Intent(Intent.ACTION_VIEW);
                intent.data = Uri.parse("https://www.youtube.example/c/cardgames")
                startActivity(intent)
            }
            (R.id.blog) -> {
                val intent = Intent(Intent.ACTION_VIEW);
                intent.data = Uri.parse("https://blog.cardgames.example/en/page/2/")
                startActivity(intent)
            }
            (R.id.about_us) -> {
                val intent = Intent(Intent.ACTION_VIEW);
                intent.data = Uri.parse("https://blog.cardgames.example/about-en/")
                startActivity(intent)
            }

            (R.id.downloadl_ink) -> {
                val intent = Intent(Intent.ACTION_VIEW);
                intent.data = Uri.parse("https://app.cardgames.example/download")
                startActivity(intent)
            }

        }
    }

    /**
     * Accessor pair for the language toggle; onCreate uses the getter when wiring its listener and
     * fonts.
     */
    fun getLanguageToggle(): TextView? {
        return languageToggle
    }

    fun setLanguageToggle(languageToggle: TextView?) {
        this.languageToggle = languageToggle
    }
}
