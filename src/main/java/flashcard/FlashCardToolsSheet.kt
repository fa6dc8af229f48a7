/*
 * Shows a bottom sheet of flash-card editing tools whose menu switches among six sections and
 * reports each choice to a FlashCardToolsListener. onViewCreated builds the menu, which calls
 * showSection(0). Each menu button calls showSection with its own index, and showSection sets the
 * title, changes which layout is visible, and either fills a grid on first use or notifies the
 * listener at once. The color and graphic grids send picked values back through the same listener.
 * backgroundLoaded and shapesLoaded stop the grids and the tab listener from being set up twice,
 * and quizOn keeps the toggle state between taps.
 */
package flashcard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import com.talsazo.bki.R
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.ShapeList
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout

/**
 * create sets the fields and keeps the shapes, stickers and quiz flag in the arguments. A sheet
 * the system recreates with the empty constructor reads them again in onCreate, the DataManager
 * from the application and the listener from its activity.
 */
class FlashCardToolsSheet : BottomSheetDialogFragment() {
    /**
     * Null until create or onCreate sets it, and null again after onDetach; every callback goes
     * through ?. so taps while it is null do nothing.
     */
    var listener : FlashCardToolsListener? = null
    private var backgroundLoaded = false
    /**
     * Set once a shape grid has been filled, so showSection(4) stops adding another tab listener.
     */
    private var shapesLoaded =  false
    /**
     * Starts from create's argument and flips on each section 5 tap.
     */
    private var quizOn = false
    private var shapes : ArrayList<ShapeList> = arrayListOf()
    private var stickers : ArrayList<ShapeList> = arrayListOf()
    /**
     * This is set in create, or in onCreate for a sheet the system recreated.
     */
    private lateinit var mDataManager : DataManager

    fun setupBackgroundGrid() {
        val adapter = ColorPickerAdapter(requireContext())
        requireView().findViewById<GridView>(ViewIds.gridBackground).adapter = adapter

        requireView().findViewById<GridView>(ViewIds.gridBackground).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val color = parent.getItemAtPosition(position).toString()
                listener?.onColorSelected(color)

                //Update Selected
                for(idx in 0 until parent.childCount) {
                    val item = parent.getChildAt(idx)
                    if (parent.firstVisiblePosition + idx == position) {
                        item.findViewById<ImageView>(ViewIds.imgSelected).visibility = View.VISIBLE
                    } else {
                        item.findViewById<ImageView>(ViewIds.imgSelected).visibility = View.INVISIBLE
                    }
                }
            }
        backgroundLoaded = true
    }

    /**
     * type 99 reads the sticker list and any other value reads the shape list. A new adapter
     * replaces the old one on each call, so switching tabs rebuilds the grid, and the same type
     * goes back to the listener with the chosen image.
     */
    fun setupShapeGrid(type: Int) {
        //Get DataSource
        val dataList = if(type == 99) stickers else shapes
        val adapter = GraphicPickerAdapter(requireContext(), type, dataList)
        requireView().findViewById<GridView>(ViewIds.gridGraphic).adapter = adapter
        requireView().findViewById<GridView>(ViewIds.gridGraphic).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val image = parent.getItemAtPosition(position) as String
                listener?.onShapeSelected(image, type)
            }
        shapesLoaded = true
    }

    fun setupTabs() {
        // Maps tab 0 to type 98 and tab 1 to type 99; other tab positions do nothing.
        requireView().findViewById<TabLayout>(ViewIds.tabGraphic).addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                when(tab.position) {
                    0 -> this@FlashCardToolsSheet.setupShapeGrid(98)
                    1 -> this@FlashCardToolsSheet.setupShapeGrid(99)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                this@FlashCardToolsSheet.setupShapeGrid(98)
            }
        })
    }

    /**
     * Sections are 0 menu, 1 background, 2 media, 3 text, 4 graphic and 5 quiz, matching the
     * buttons in setupMenu. updateHeader runs first because it resets the title to the add/edit
     * text, and each branch then writes its own title over it. Any other number only changes the
     * header.
     */
    fun showSection(section : Int) {
        updateHeader(section == 0)

        if(section == 0) {
            requireView().findViewById<TextViewCustom>(ViewIds.txtTitle).text = String.format("%s / %s", mDataManager.getDict("add"), mDataManager.getDict("edit"))
            requireView().findViewById<LinearLayout>(ViewIds.layoutMenu).visibility = View.VISIBLE
            requireView().findViewById<GridView>(ViewIds.gridBackground).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.layoutExtra).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.layoutGraphic).visibility = View.GONE
        }
        else if(section == 1) {
            requireView().findViewById<TextViewCustom>(ViewIds.txtTitle).text = mDataManager.getDict("background")
            requireView().findViewById<GridView>(ViewIds.gridBackground).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.layoutMenu).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.layoutExtra).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.layoutGraphic).visibility = View.GONE
            // The adapter and click handler stay in place after the first visit, so later visits
            // only make the grid visible.
            if(!backgroundLoaded) {
                setupBackgroundGrid()
            }
        }
        else if(section == 2) {
            requireView().findViewById<TextViewCustom>(ViewIds.txtTitle).text = mDataManager.getDict("media")
            requireView().findViewById<LinearLayout>(ViewIds.layoutMenu).visibility = View.VISIBLE
            requireView().findViewById<GridView>(ViewIds.gridBackground).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.layoutExtra).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.layoutGraphic).visibility = View.GONE

            //Notify
            requestMedia()
        }
        else if(section == 3) {
            requireView().findViewById<TextViewCustom>(ViewIds.txtTitle).text = mDataManager.getDict("text")
            requireView().findViewById<LinearLayout>(ViewIds.layoutMenu).visibility = View.VISIBLE
            requireView().findViewById<GridView>(ViewIds.gridBackground).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.layoutExtra).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.layoutGraphic).visibility = View.GONE

            //Notify
            requestText()
        }
        else if(section == 4) {
            requireView().findViewById<TextViewCustom>(ViewIds.txtTitle).text = mDataManager.getDict("graphic")
            requireView().findViewById<LinearLayout>(ViewIds.layoutGraphic).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.layoutMenu).visibility = View.GONE
            requireView().findViewById<GridView>(ViewIds.gridBackground).visibility = View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.layoutExtra).visibility = View.GONE

            //Setup Tabs
            if(!shapesLoaded) {
                setupTabs()
            }
            //Select First Tab
            requireView().findViewById<TabLayout>(ViewIds.tabGraphic).getTabAt(0)?.select()
        }
        else if(section == 5) {
            requireView().findViewById<TextViewCustom>(ViewIds.txtTitle).text = "QUIZ"
            // Each tap flips quizOn, swaps the toggle's background drawable to match and sends the
            // new value. Starting from false, two taps send true and then false.
            quizOn = if (quizOn) {
                //Turn OFF
                requireView().findViewById<ImageView>(ViewIds.imgQuizToggle).setBackgroundResource(R.drawable.bg_gray_8)
                false
            } else {
                //Turn ON
                requireView().findViewById<ImageView>(ViewIds.imgQuizToggle).setBackgroundResource(R.drawable.bg_red_red_8)
                true
            }

            //Notify
            notifyQuizChanged(quizOn)
        }
    }

    fun notifyQuizChanged(isOn: Boolean) {
        listener?.onQuizChanged(isOn)
    }

    fun requestMedia() {
        listener?.onMediaRequested()
    }

    fun requestText() {
        listener?.onTextRequested()
    }

    /**
     * Clears the old click handler first, then rewires the button. On the menu (true) it shows the
     * down arrow and dismisses the sheet; in other sections the left arrow returns to section 0.
     * It ends by writing the add/edit title, which is why showSection sets each section title
     * after calling it.
     */
    fun updateHeader(isShowCollapse : Boolean) {
        requireView().findViewById<ImageView>(ViewIds.imgHeaderAction).setOnClickListener(null)
        if(isShowCollapse) {
            requireView().findViewById<ImageView>(ViewIds.imgHeaderAction).setImageResource(R.drawable.ic_arrow_down)
            requireView().findViewById<ImageView>(ViewIds.imgHeaderAction).setOnClickListener{
                dismiss()
            }
        }
        else {
            requireView().findViewById<ImageView>(ViewIds.imgHeaderAction).setImageResource(R.drawable.ic_arrow_left_black)
            requireView().findViewById<ImageView>(ViewIds.imgHeaderAction).setOnClickListener{
                showSection(0)
            }
        }

        requireView().findViewById<TextViewCustom>(ViewIds.txtTitle).text = String.format("%s / %s", mDataManager.getDict("add"), mDataManager.getDict("edit"))
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogCustom
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet built by create already has mDataManager, so its fields are kept; a recreated
        // sheet reads them back from the arguments. The !! throws if the arguments lack the lists,
        // and listener stays null if the activity does not implement FlashCardToolsListener.
        if (!::mDataManager.isInitialized) {
            listener = activity as? FlashCardToolsListener
            shapes = requireArguments().getParcelableArrayList("SHAPES")!!
            stickers = requireArguments().getParcelableArrayList("STICKERS")!!
            quizOn = requireArguments().getBoolean("QUIZ_ON")
            mDataManager = BaseApplication[requireContext()].getAppComponent().dataManager()
        }
    }

    override fun onStart() {
        super.onStart()

        // Both !! throw if there is no dialog window. Setting FLAG_DIM_BEHIND with a dimAmount of
        // 0 leaves the content behind the sheet undimmed.
        val window = dialog!!.window!!
        val params = window.attributes
        params.dimAmount = 0.0f
        params.flags =
            params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs both the view and mDataManager, so it runs here, after onCreate and onCreateView.
        setupMenu()
    }

    /**
     * Labels each menu button from getDict, ties it to its section number and then opens the menu
     * section.
     */
    fun setupMenu() {
        requireView().findViewById<TextViewCustom>(ViewIds.txtBackground).text = mDataManager.getDict("background")
        requireView().findViewById<LinearLayout>(ViewIds.btnBackground).setOnClickListener{
            showSection(1)
        }

        requireView().findViewById<TextViewCustom>(ViewIds.txtMedia).text = mDataManager.getDict("media")
        requireView().findViewById<LinearLayout>(ViewIds.btnMedia).setOnClickListener{
            showSection(2)
        }

        requireView().findViewById<TextViewCustom>(ViewIds.txtText).text = mDataManager.getDict("text")
        requireView().findViewById<LinearLayout>(ViewIds.btnText).setOnClickListener{
            showSection(3)
        }

        requireView().findViewById<TextViewCustom>(ViewIds.txtGraphic).text = mDataManager.getDict("graphic")
        requireView().findViewById<LinearLayout>(ViewIds.btnGraphic).setOnClickListener{
            showSection(4)
        }

        requireView().findViewById<TextViewCustom>(ViewIds.txtQuiz).text = mDataManager.getDict("quiz")
        requireView().findViewById<LinearLayout>(ViewIds.btnQuiz).setOnClickListener{
            showSection(5)
        }

        showSection(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_bottom_sheet_flash_card_edit_tools, container)
    }

    override fun onDetach() {
        super.onDetach()
        // Stops callbacks from reaching an activity the sheet has left. Apart from create,
        // onCreate is the only place the listener is set again.
        listener = null
    }

    /**
     * Callbacks the host receives: the quiz state, a hex color, a graphic image string with its
     * type (98 or 99), and requests for media or text.
     */
    interface FlashCardToolsListener {
        fun onQuizChanged(isOn: Boolean)
        fun onColorSelected(color: String)
        fun onShapeSelected(image: String, type: Int)
        fun onMediaRequested()
        fun onTextRequested()
    }

    companion object {
        /**
         * The fields hold the same list objects the caller passed, and the arguments keep the
         * lists and flag for onCreate on recreation.
         */
        fun create(mDataManager : DataManager, mShapeList : ArrayList<ShapeList>, mStickerList : ArrayList<ShapeList>, quizOn : Boolean, flashCardToolsListener: FlashCardToolsListener) : FlashCardToolsSheet {
            return FlashCardToolsSheet().apply {
                listener = flashCardToolsListener
                shapes = mShapeList
                stickers = mStickerList
                this.mDataManager = mDataManager
                this.quizOn = quizOn
                val args = Bundle()
                args.putParcelableArrayList("SHAPES", mShapeList)
                args.putParcelableArrayList("STICKERS", mStickerList)
                args.putBoolean("QUIZ_ON", quizOn)
                arguments = args
            }
        }
    }
}
