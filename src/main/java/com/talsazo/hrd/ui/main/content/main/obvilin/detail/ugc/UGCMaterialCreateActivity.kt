/*
 * Lets the user upload one audio or video file for an existing UGC record, and pick or upload a
 * cover image for it. onCreate attaches the presenter and reads the record, selected image
 * position and content type from the intent, then fetches the record again. refreshUi then shows
 * either the player with its cover image strip, or an upload prompt. The string contentType,
 * "video" or "audio", picks the presenter call at every branch. File results arrive in
 * onActivityResult and go either to chunked uploads or to the crop launcher. After an image
 * change, the activity starts a fresh copy of itself with the new record and finishes.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.canhub.cropper.setGuidelines
import com.canhub.cropper.setAspectRatio
import com.canhub.cropper.setFixAspectRatio
import com.talsazo.bki.R
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog as ConfirmDialog3
import com.talsazo.hrd.custom.dialog.custom.WarningDialog3
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadUgcImageAudioSelectRequest
import com.talsazo.hrd.data.model.request.UploadUgcImageSelectRequest
import com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.RequestApprovalActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.FilePathResolver
import com.talsazo.hrd.util.ImageEncoder
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.PermissionChecker
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.santalu.emptyview.EmptyView

import extensions.ClickUtils
import extensions.ImageLoader
import extensions.ViewStyler

import logging.Logger as AppLogger

import java.io.File
import io.reactivex.disposables.CompositeDisposable

/**
 * As UgcImageViewHolder.ClickListener, the activity gets image taps and upload taps from the
 * adapter. As ConfirmDialogListener, it gets the answer to the reupload dialog.
 */
class UGCMaterialCreateActivity : BaseMvpActivity(),UgcMainView,UgcImageViewHolder.ClickListener,ConfirmDialog3.ConfirmDialogListener{

    /**
     * This field is not assigned in this class, so it must be set before refreshUi, onBackPressed
     * or any click handler that pauses or resumes it.
     */
    lateinit var exoPlayer: LivePlayerController
    lateinit var adapter:UgcAdapter
    /**
     * Holds the highlighted cover position handed to the adapter. It comes from the intent extras,
     * where getInt gives 0 when the key is absent, and onImageSelected replaces it.
     */
    private var selectedImage = 0
    lateinit var presenter:UgcUploadPresenter
    /**
     * Set only from the intent extras and from presenter callbacks. If the intent has no extras,
     * it stays uninitialised and the first read in loadMainResponse throws.
     */
    private lateinit var mainResponse: UgcMainResponse
    private lateinit var dataManager : DataManager
    private var disposable : CompositeDisposable?=null
    private val selectedImages = ArrayList<Int>()
    /**
     * Holds the encoded cropped bitmap, sent as the body of UploadUgcImageUploadRequest.
     */
    private var encodedImage = ""
    /**
     * Any value other than "video" or "audio" makes every type branch do nothing. A missing extra
     * becomes the literal text "null", because toString is called on a null String.
     */
    private var contentType = ""
    /**
     * Registered as a field initialiser so that it exists before the activity starts, as the
     * activity result API requires. It is launched from the request-7 branch of onActivityResult.
     * A failed or cancelled crop changes nothing.
     */
    private val cropLauncher = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            // Crop completed successfully; result.uriContent is the URI of the cropped image
            val croppedUri = result.uriContent
            // The cropped image is loaded fully into memory as a bitmap before it is encoded.
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, croppedUri)
            encodedImage = ImageEncoder.encodeBitmap(bitmap)
            if (contentType == "video"){
                // A null id is sent as 0. The callback restarts this screen with position 99
                // instead of the current selection, then finishes this instance.
                presenter.updateImageUpload(mainResponse.id ?: 0, UploadUgcImageUploadRequest(encodedImage)
                ) {
                    this.mainResponse = it
                    Launcher.start(this,mainResponse,99,false,"video")
                    finish()
                }
            }else if(contentType == "audio"){
                presenter .updateImageUploadAudio(mainResponse.id ?: 0, UploadUgcImageUploadRequest(encodedImage)
                ) {
                    this.mainResponse = it
                    Launcher.start(this,mainResponse,99,false,"audio")
                    finish()
                }
            }
        }
    }

    private fun openFilePicker(){
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.setType("*/*") // Allow all file types
        // Specify MIME types to filter the picker
        val mimeTypes = arrayOf("audio/*", "video/*")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        startActivityForResult(intent, 877)
    }

    /**
     * Both callbacks are empty, so the listener changes no state. refreshUi calls this once for
     * each redraw that has a URL.
     */
    private fun attachPlayerListener() {
        exoPlayer.player?.addListener(object :
            Player.Listener {
            override fun onPositionDiscontinuity(reason: Int) {

            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, reason: Int) {
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_ugc
    }

    /**
     * The safe call means a layout without emptyView just skips the loading state.
     */
    override fun showEmptyLoading() {
        val emptyView = findViewById<EmptyView>(R.id.emptyView)
        emptyView?.showLoading()
    }

    /**
     * The option value is not used. The picker opens only when both read and write storage
     * permissions are held. Otherwise, on API 23 and up, both are requested under code 10; below
     * API 23 nothing happens.
     */
    override fun onOption(option: Int) {
        if (!PermissionChecker.lacksReadStoragePermission(this) && !PermissionChecker.lacksWriteStoragePermission(this)) {
            openFilePicker()
        }else{
            // Request storage permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
            }
        }
    }

    /**
     * Switches the same EmptyView back to showing its content.
     */
    override fun hideEmptyLoading() {
        val emptyView = findViewById<EmptyView>(R.id.emptyView)
        emptyView?.showContent()
    }



    /**
     * Hides every content view and shows upload progress instead. For example, progress 42 sets
     * the bar to 42 and the text to "42". Exactly 100 hides the progress overlay too, and the
     * hidden content views stay hidden until something shows them again.
     */
    override fun showCount(progress: Int) {
        findViewById<LinearLayout>(R.id.ll_default).setVisibility(View.GONE)
        findViewById<ConstraintLayout>(R.id.cl_main).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_footer).setVisibility(View.GONE)
        findViewById<RecyclerView>(R.id.rv_ugc_image).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.btnUpload).setVisibility(View.GONE)
        // Color.parseColor throws IllegalArgumentException if primaryColor is not a parsable
        // colour string.
        findViewById<ProgressBar>(R.id.pb_count).setProgressTintList(ColorStateList.valueOf(Color.parseColor(dataManager.primaryColor)))
        if (progress != 100 ){
            findViewById<ConstraintLayout>(R.id.process_layout).setVisibility(View.VISIBLE)
            findViewById<ProgressBar>(R.id.pb_count).setProgress(progress)
            findViewById<TextView>(R.id.totalCount).setText(String.format("%s",progress))
        }else{
            findViewById<ConstraintLayout>(R.id.process_layout).setVisibility(View.GONE)
        }
    }

    /**
     * Redraws from mainResponse. A non-null url means a file exists, so the player, file details
     * and cover image strip are shown. A null url only sets the upload prompt texts. Both states
     * then bind the play overlay and the upload button, so each fetch callback calls this again
     * after replacing mainResponse.
     */
    fun refreshUi(){
        AppLogger.log("/api/-----mainResponse$mainResponse")
        if (mainResponse.url != null) {
            findViewById<LinearLayout>(R.id.ll_default).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(R.id.cl_main).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_footer).setVisibility(View.VISIBLE)
            findViewById<TextViewCustom>(R.id.fileName).setText(mainResponse.name)
            findViewById<ConstraintLayout>(R.id.exoOverlayImage).setVisibility(View.VISIBLE)
            findViewById<TextViewCustom>(R.id.playerDuration).setText(
                DateTimeHelper.formatDuration(
                    mainResponse.duration ?: 0
                )
            )
            ImageLoader.load(
                findViewById<ImageView>(R.id.img_cover),
                mainResponse.image
            )
            // file_size is divided by 1048576 (1024 × 1024) for the megabyte label and printed
            // with two decimals. A null file_size passes null to the %.2f slot.
            findViewById<TextViewCustom>(R.id.tv_file_size).setText(
                String.format(
                    "%s %.2f%s",
                    dataManager.getDict("file_size"),
                    mainResponse.file_size?.div(1048576),
                    dataManager.getDict("mb")
                )
            )
            val primaryColor = dataManager.primaryColor
            // The player is initialised before playUrl. The cover overlay stays over it until
            // layoutCenter is tapped.
            exoPlayer.initPlayer(
                this,
                primaryColor,
                findViewById<PlayerView>(R.id.playerView),
                true,
                true,
                mainResponse.image
            )
            exoPlayer.playUrl(mainResponse.url, false, 0, 0)
            attachPlayerListener()

            findViewById<RecyclerView>(R.id.rv_ugc_image).setVisibility(View.VISIBLE)
            val linearLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rv_ugc_image).layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.rv_ugc_image).adapter = adapter
            // The activity is passed both as the context and as the click listener that receives
            // onImageSelected and onUploadClick.
            adapter.setup(
                this,
                dataManager,
                mainResponse,
                selectedImage,
                this
            )
        } else {
            if (contentType == "video"){
                // The dictionary entry upload_a_xx is the format pattern, and the translated type
                // word is its argument.
                findViewById<TextViewCustom>(R.id.title).setText(String.format( dataManager.getDict("upload_a_xx"), dataManager.getDict("video")))
                findViewById<TextViewCustom>(R.id.tips).setText(String.format( "%s %s", dataManager.getDict("accept_only"), "MP4"))
            }else if (contentType == "audio"){
                findViewById<TextViewCustom>(R.id.title).setText(String.format( dataManager.getDict("upload_a_xx"), dataManager.getDict("audio")))
                findViewById<TextViewCustom>(R.id.tips).setText(String.format( "%s %s", dataManager.getDict("accept_only"), "MP3"))
            }
        }
        // Tapping layoutCenter removes the cover overlay, shows the PlayerView and resumes
        // playback.
        ClickUtils.setOnSingleClickListener(findViewById<ConstraintLayout>(R.id.layoutCenter)
        ) {
            findViewById<ConstraintLayout>(R.id.exoOverlayImage).setVisibility(View.GONE)
            findViewById<PlayerView>(R.id.playerView).setVisibility(View.VISIBLE)
            exoPlayer.resume()
        }
        ViewStyler.applyBackgroundTint(
            findViewById<LinearLayout>(R.id.btnUpload),
            dataManager.primaryColor
        )
        ClickUtils.setOnSingleClickListener(findViewById<LinearLayout>(R.id.btnUpload)
        ) {
                // When a file already exists, the button asks for confirmation with dialog code
                // 10, and the answer comes back through onConfirm. With no file, it follows the
                // same permission path as onOption.
                if (mainResponse.url != null){
                    ConfirmDialog3(this, dataManager,"warning_confirm_reupload").show(10,this)
                }else{
                    if (!PermissionChecker.lacksReadStoragePermission(this) && !PermissionChecker.lacksWriteStoragePermission(this)) {
                        openFilePicker()
                    }else{
                        // Request storage permissions
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
                        }
                    }
                }
        }
    }

    /**
     * dataManager is lateinit. loadMainResponse, refreshUi and the menu all read it, so this must
     * run before them.
     */
    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
        ViewStyler.applyBackgroundColor(
            findViewById<Toolbar>(R.id.toolBar),
            mDataManager.headerBackgroundColor
        )

    }

    /**
     * A null name_content gives an empty toolbar title.
     */
    override fun loadData() {
        setupToolbar(
            findViewById<Toolbar>(R.id.toolBar),
            mainResponse.name_content ?: "",
            dataManager
        )
    }

    /**
     * The Boolean read from EXTRAS_IS_FROM_HOME is discarded. The cast is to a non-null type, so
     * an intent with extras but no response throws here.
     */
    fun readIntentExtras(){
        val mIntent = intent
        val extras = mIntent.extras
        if (extras != null) {
            selectedImage = extras.getInt(EXTRAS_SELECTED_IMAGE)
            extras.getBoolean(EXTRAS_IS_FROM_HOME)
            mainResponse = extras.getParcelable<Parcelable>(EXTRAS_MAIN_RESPONSE) as UgcMainResponse
            contentType = extras.getString(EXTRAS_CONTENT_TYPE).toString()
        }
    }

    /**
     * With no network nothing is fetched, and the screen keeps its loading state. Otherwise the
     * record is fetched by content type, stored, and redrawn.
     */
    fun loadMainResponse() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)){
            if (contentType == "video"){
                presenter.fetchVideoUgc(mainResponse.id ?: 0) {
                    this.mainResponse = it
                    refreshUi()
                }
            }else if (contentType == "audio"){
                presenter.fetchAudioUgc(mainResponse.id ?: 0) {
                    this.mainResponse = it
                    refreshUi()
                }
            }
        }
    }

    /**
     * The whole file is split into a list of chunks of at most 1 MB each. For example, a
     * 2,621,440-byte file gives chunks of 1,048,576, 1,048,576 and 524,288 bytes. The list, a
     * start index of 0 and the File go to the presenter in one call.
     */
    fun uploadAudioChunks(filePath: String) {
        val audioFile = File(filePath)
        val fis1 = audioFile.inputStream()
        val fis2 = audioFile.inputStream()

        // Read through the whole file once
        fis1.use { fis ->
            var read = 0
            val buffer = ByteArray(1024 * 1024)

            while (read != -1) {
                read = fis.read(buffer)
            }
        }

        // Chunk list
        val audioChunks = arrayListOf<ByteArray>()

        // Chunk reader; a read error ends the reading
        fis2.use { fis ->
            try {
                var reading = true
                while (reading) {
                    // Each chunk is read into its own new 1 MB (1024 × 1024 bytes) array and trimmed
                    // to the bytes read, so entries in the list never share a buffer. The whole file
                    // is held in memory before the upload starts.
                    val chunk = ByteArray(1024 * 1024) // 1MB
                    val count = fis.read(chunk)
                    if (count == -1) {
                        reading = false
                    } else {
                        // copyOf(count) trims the final short read, so the last chunk carries no
                        // padding bytes.
                        audioChunks.add(chunk.copyOf(count))
                    }
                }
            } catch (e: Exception) {
            }
        }

        // If reading stopped early on an exception, the chunks read so far are still passed on.
        // The upload is sent only when the network check passes.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)){
            presenter.uploadAudioChunk(mainResponse.id ?: 0, 0,audioChunks, audioFile)
        }

    }

    /**
     * Same reading as uploadAudioChunks, but the chunks go to uploadVideoChunk.
     */
    fun uploadVideoChunks(filePath: String) {
        val videoFile = File(filePath)
        val fis1 = videoFile.inputStream()
        val fis2 = videoFile.inputStream()

        // Read through the whole file once
        fis1.use { fis ->
            var read = 0
            val buffer = ByteArray(1024 * 1024)

            while (read != -1) {
                read = fis.read(buffer)
            }
        }

        // Chunk list
        val videoChunks = arrayListOf<ByteArray>()

        // Chunk reader; a read error ends the reading
        fis2.use { fis ->
            try {
                var reading = true
                while (reading) {
                    // Each chunk is read into its own new 1 MB (1024 × 1024 bytes) array and trimmed
                    // to the bytes read, so entries in the list never share a buffer. The whole file
                    // is held in memory before the upload starts.
                    val chunk = ByteArray(1024 * 1024) // 1MB
                    val count = fis.read(chunk)
                    if (count == -1) {
                        reading = false
                    } else {
                        videoChunks.add(chunk.copyOf(count))
                    }
                }
            } catch (e: Exception) {
            }
        }

        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)){
            // The start index 0 together with the full chunk list is handed over. How the chunks
            // are sent in turn is left to the presenter.
            presenter.uploadVideoChunk(mainResponse.id ?: 0, 0,videoChunks, videoFile)
        }

    }

    /**
     * Pauses playback and stores the tapped position. Then it sends the selection for the current
     * content type; the callback stores the returned record, restarts this screen with that
     * position, and finishes. For any other contentType, only the pause and the stored position
     * take effect.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onImageSelected(position: Int) {
        exoPlayer.pause()
        selectedImage = position
        selectedImages.add(position)
        if (contentType == "video"){
            presenter.updateImageSelect(
                mainResponse.id ?: 0,UploadUgcImageSelectRequest(selectedImage)
            ) {
                selectedImages.clear()
                mainResponse = it
                AppLogger.log("/api/-----mainResponse$mainResponse")
                Launcher.start(this,mainResponse,selectedImage,false,"video")
                finish()
            }
        }else if(contentType == "audio"){
            presenter .updateImageSelectAudio(
                mainResponse.id ?: 0,UploadUgcImageAudioSelectRequest(selectedImage)
            ) {
                selectedImages.clear()
                mainResponse = it
                Launcher.start(this,mainResponse,selectedImage,false,"audio")
                finish()
            }
        }
    }

    override fun onImageDeselected(position: Int) {

    }

    override fun onError(error: Throwable) {

    }

    /**
     * Starts without a selected position, so the new instance reads 0 from getInt.
     */
    override fun showUgcMain(response: UgcMainResponse) {
        Launcher.startWithoutSelection(this,response,false,this.contentType)
        finish()
    }

    /**
     * Receiving result of activity started with startActivityForResult method in
     * this activity.
     *
     * @param requestCode Request code of activity
     * @param resultCode Activity result code
     * @param resultIntent Activity result intent
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        resultIntent: Intent?
    ) {
        // Request code 877 carries an audio or video file, and code 7 carries a gallery image for
        // cropping.
        super.onActivityResult(requestCode, resultCode, resultIntent)
        // 7 ==> image from the gallery, 877 ==> audio or video file
        when (requestCode) {
            877 -> {
                if (resultCode == Activity.RESULT_OK && resultIntent != null){
                        val audioFilePath = resultIntent.data
                        if (audioFilePath != null){
                            // If the URI cannot be resolved to a path, the method returns with no
                            // message.
                            val filePath = FilePathResolver.getFilePath(this, audioFilePath) ?: return
                            val filePaths = File(filePath)

                            // The type is judged from substrings of the path, not from the MIME
                            // type. For example, "/storage/emulated/0/Download/clip.mp4" with
                            // contentType "video" uploads as video. The same path with "audio"
                            // shows a warning naming "clip.mp4" and ".mp3".
                            if ((filePath.contains("video") ||  filePath.contains("mp4") || filePath.contains(".mp4")) && contentType == "video"){
                                uploadVideoChunks(filePath)
                            } else if ((filePath.contains("mp3") ||  filePath.toString().contains("audio")) && contentType == "audio"){
                                uploadAudioChunks(filePath)
                            } else if (contentType == "video"){
                                WarningDialog3(this, dataManager).show(1, String.format("%s %s %s ",filePaths.name, dataManager.getDict("upload_invalid_file_type"),".mp4"))
                            } else {
                                WarningDialog3(this, dataManager).show(1, String.format("%s %s %s ",filePaths.name, dataManager.getDict("upload_invalid_file_type"),".mp3"))
                            }
                        }
                }
            }
            // Both resultIntent and its data are force-unwrapped, so a successful result with no
            // URI throws.
            7 -> if (resultCode == Activity.RESULT_OK) {
                val uri = resultIntent!!.data!!
                val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)

                // Get the cursor
                val cursor = contentResolver.query(uri, filePathColumn, null, null, null)
                // hasRow and the index check guard getString against an empty cursor and a missing
                // column.
                val hasRow = cursor?.moveToFirst() == true

                val columnIndex = cursor?.getColumnIndex(filePathColumn[0]) ?: 0
                if (hasRow && columnIndex >= 0) cursor?.getString(columnIndex)
                cursor?.close()

                // Start Crop Activity
                cropLauncher.launch(
                    options(uri) {
                        setGuidelines(CropImageView.Guidelines.ON)
                        setAspectRatio(16, 9)
                        setFixAspectRatio(true)
                    }
                )

            }
        }
    }
    /**
     * Pauses playback before the default back handling closes the screen.
     */
    override fun onBackPressed() {
        exoPlayer.pause()
        super.onBackPressed()
    }

    /**
     * Android calls this only when the activity handles orientation changes itself. Otherwise the
     * activity is recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Landscape hides the toolbar, footer, image strip and upload button, sets a black
        // background, and goes full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hide design view in landscape mode
            findViewById<View>(R.id.toolbar_cloned).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.btnUpload).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_footer).setVisibility(View.GONE)
            findViewById<RecyclerView>(R.id.rv_ugc_image).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(R.id.cl_root).setBackgroundDrawable(ColorDrawable(
                Color.BLACK))
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            // Show design view in portrait mode
            findViewById<View>(R.id.toolbar_cloned).setVisibility(View.VISIBLE)
            // Portrait shows the upload button, footer and image strip again, even if showCount or
            // refreshUi had hidden them.
            findViewById<LinearLayout>(R.id.btnUpload).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_footer).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.rv_ugc_image).setVisibility(View.VISIBLE)
            findViewById<ConstraintLayout>(R.id.cl_root).setBackgroundDrawable(ColorDrawable(
                Color.WHITE))
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * The order matters. Injection comes before attachView, and the extras must be read before
     * loadMainResponse, which needs the id and contentType. dataManager must already be set by
     * this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.attachView(this)
        readIntentExtras()
        presenter.showDetail()
        presenter.showEmpty()
        disposable = CompositeDisposable()
        loadMainResponse()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after super.onDestroy, so later presenter callbacks no longer
        // reach this view.
        presenter.detachView()
        disposable?.dispose()
    }

    /**
     * The text item acts only when a file URL exists. It then pauses playback, opens
     * RequestApprovalActivity with "video.video" for either content type, and finishes. Without a
     * URL nothing happens.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.menu_text -> {
                if (mainResponse.url != null){
                    exoPlayer.pause()
                    RequestApprovalActivity.Launcher.start(this,mainResponse,"video.video",false)
                    finish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the first item gets the translated "post" title. Colour and size spans cover its full
     * length, and Color.parseColor throws if headerTextColor cannot be parsed.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_text, menu)
        val menuItem = menu?.getItem(0)
        val title = dataManager.getDict("post")
        val spannableString = SpannableString(title)
        val color = Color.parseColor(dataManager.headerTextColor)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0,
            spannableString.length,
            0
        )
        val textSize = resources.getDimensionPixelSize(R.dimen.text_14)
        spannableString.setSpan(
            AbsoluteSizeSpan(textSize),
            0,
            spannableString.length,
            0
        )
        menuItem?.title = spannableString
        return true
    }


    /**
     * Pauses playback first. If needsStoragePermissions returns false, both permissions are
     * requested under code 5 and the method returns; otherwise the gallery chooser opens under
     * request code 7.
     */
    override fun onUploadClick() {
        exoPlayer.pause()
        // Check for permissions
        if (!PermissionChecker.needsStoragePermissions(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 5)
            }
            return
        }

        // Pick an image from the gallery
        val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val chooserIntent = Intent.createChooser(photoPickerIntent, "Select image")
        startActivityForResult(chooserIntent, 7)

    }

    /**
     * The body is empty, so confirming the reupload dialog does nothing here.
     */
    override fun onConfirm() {

    }


    /** Extras keys and helpers to start this Activity */
    companion object Launcher {
        /** Extras */
        private const val EXTRAS_IS_FROM_HOME = "EXTRAS_IS_FROM_HOME"
        private const val EXTRAS_SELECTED_IMAGE = "EXTRAS_SELECTED_IMAGE"
        private const val EXTRAS_MAIN_RESPONSE = "EXTRAS_MAIN_RESPONSE"
        private const val EXTRAS_CONTENT_TYPE = "EXTRAS_CONTENT_TYPE"

        /** Start the Activity with a selected image position */
        fun start(activity: Activity, mMainResponse: UgcMainResponse,selectedImageResponse:Int,isFromHome:Boolean,contentType : String) {
            // Both launchers pass the record and contentType, which readIntentExtras requires.
            val i = Intent(activity, UGCMaterialCreateActivity::class.java)
            i.putExtra(EXTRAS_IS_FROM_HOME, isFromHome)
            i.putExtra(EXTRAS_SELECTED_IMAGE, selectedImageResponse)
            i.putExtra(EXTRAS_MAIN_RESPONSE, mMainResponse)
            i.putExtra(EXTRAS_CONTENT_TYPE, contentType)
            // Both launchers use request code 999, so the caller cannot tell them apart by code.
            activity.startActivityForResult(i, 999)
        }

        /** Start the Activity without a selected image position */
        fun startWithoutSelection(activity: Activity, mMainResponse: UgcMainResponse,isFromHome:Boolean,contentType : String) {
            // EXTRAS_SELECTED_IMAGE is left out, so the new instance selects position 0.
            val i = Intent(activity, UGCMaterialCreateActivity::class.java)
            i.putExtra(EXTRAS_IS_FROM_HOME, isFromHome)
            i.putExtra(EXTRAS_MAIN_RESPONSE, mMainResponse)
            i.putExtra(EXTRAS_CONTENT_TYPE, contentType)
            activity.startActivityForResult(i, 999)
        }
    }
}
