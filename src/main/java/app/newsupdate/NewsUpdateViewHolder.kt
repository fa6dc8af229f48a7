/*
 * Binds one news item in a RecyclerView: a pager of its images, previous and next arrows, and ten
 * card views that jump to a page. Setup runs from the constructor, so the holder stays tied to the
 * one NewsUpdate it was built with. Arrow, card and swipe actions all move the same pager. Its
 * page listener then refreshes arrow visibility and calls InstructorStackBinder with a 1-based
 * position; card taps also make that call directly. An empty image list collapses the row to zero
 * height and skips all other setup.
 */
package app.newsupdate

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.WrapContentHeightViewPager
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.google.android.material.card.MaterialCardView
import app.decoration.InstructorStackBinder

class NewsUpdateViewHolder(private val context: Context, itemView: View, val mDataManager: DataManager, val mNewsUpdate: NewsUpdate): RecyclerView.ViewHolder(itemView) {
    /**
     * Assigned only by createAdapter, so reading it for an item with no images would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: NewsBannerAdapter
    /**
     * Runs during construction, so itemView must already contain every ViewIds view that the setup
     * methods look up.
     */
    init { bind() }
    // --------------- NAVIGATION ---------------
    private fun updateArrows() {
        // Both arrows start visible, then next is hidden on the last page and prev on the first.
        // With one image, both are hidden. Example: with 3 images, currentItem 2 gives 2 + 1 == 3,
        // so next is hidden.
        itemView.findViewById<ImageView>(ViewIds.nextArrow).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(ViewIds.prevArrow).visibility = View.VISIBLE

        if(itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem + 1 == mNewsUpdate.image_list.size) {
            itemView.findViewById<ImageView>(ViewIds.nextArrow).visibility = View.INVISIBLE
        }
        if(itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem == 0) {
            itemView.findViewById<ImageView>(ViewIds.prevArrow).visibility = View.INVISIBLE
        }
    }
    /**
     * Card N jumps the pager to page N - 1. The lambdas pass itemView and this, so each handler
     * works on this holder's own views.
     */
    private fun setupClickListeners() {
        val root = itemView
        itemView.findViewById<ImageView>(ViewIds.nextArrow).setOnClickListener { onNextClick(root, this, it) }
        itemView.findViewById<ImageView>(ViewIds.prevArrow).setOnClickListener { onPrevClick(root, this, it) }

        itemView.findViewById<MaterialCardView>(ViewIds.layout1).setOnClickListener { onDot1Click(root, this, it) }
        itemView.findViewById<MaterialCardView>(ViewIds.layout2).setOnClickListener { onDot2Click(root, this, it) }
        itemView.findViewById<MaterialCardView>(ViewIds.layout3).setOnClickListener { onDot3Click(root, this, it) }
        itemView.findViewById<MaterialCardView>(ViewIds.layout4).setOnClickListener { onDot4Click(root, this, it) }
        itemView.findViewById<MaterialCardView>(ViewIds.layout5).setOnClickListener { onDot5Click(root, this, it) }
        itemView.findViewById<MaterialCardView>(ViewIds.layout6).setOnClickListener { onDot6Click(root, this, it) }
        itemView.findViewById<MaterialCardView>(ViewIds.layout7).setOnClickListener { onDot7Click(root, this, it) }
        itemView.findViewById<MaterialCardView>(ViewIds.layout8).setOnClickListener { onDot8Click(root, this, it) }
        itemView.findViewById<MaterialCardView>(ViewIds.layout9).setOnClickListener { onDot9Click(root, this, it) }
        itemView.findViewById<MaterialCardView>(ViewIds.layout10).setOnClickListener { onDot10Click(root, this, it) }
    }
    /**
     * Setting currentItem also fires onPageSelected, which repeats updateArrows and rebinds the
     * stack. The next arrow is hidden on the last page, so this is not reached there from the UI.
     */
    private fun onNextClick(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem + 1
        holder.updateArrows()
    }
    /**
     * Mirror of onNextClick. The prev arrow is hidden on page 0.
     */
    private fun onPrevClick(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = root.findViewById<WrapContentHeightViewPager>(
            ViewIds.viewPager).currentItem - 1
        holder.updateArrows()
    }

    /**
     * Each card handler sets the 0-based page and passes the matching 1-based position. The direct
     * bindBannerImages call covers a tap on the card of the page already shown, where no page
     * change fires.
     */
    private fun onDot1Click(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 0
        holder.bindBannerImages(1)
    }
    private fun onDot2Click(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 1
        holder.bindBannerImages(2)
    }
    private fun onDot3Click(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 2
        holder.bindBannerImages(3)
    }
    private fun onDot4Click(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 3
        holder.bindBannerImages(4)
    }
    private fun onDot5Click(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 4
        holder.bindBannerImages(5)
    }
    private fun onDot6Click(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 5
        holder.bindBannerImages(6)
    }
    private fun onDot7Click(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 6
        holder.bindBannerImages(7)
    }
    private fun onDot8Click(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 7
        holder.bindBannerImages(8)
    }
    private fun onDot9Click(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 8
        holder.bindBannerImages(9)
    }
    private fun onDot10Click(root: View, holder: NewsUpdateViewHolder, view: View){
        root.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).currentItem = 9
        holder.bindBannerImages(10)
    }
    // --------------- SETUP ---------------
    private fun setupInitialState() {
        val root = itemView
        // A single image needs no arrows. Otherwise the pager starts on page 0, so only next is
        // shown, and the stack is bound with position 1 to match.
        if(mNewsUpdate.image_list.size == 1) {
            root.findViewById<ImageView>(ViewIds.nextArrow).visibility = View.INVISIBLE
            root.findViewById<ImageView>(ViewIds.prevArrow).visibility = View.INVISIBLE
        } else {
            root.findViewById<ImageView>(ViewIds.nextArrow).visibility = View.VISIBLE
            root.findViewById<ImageView>(ViewIds.prevArrow).visibility = View.INVISIBLE
        }
        bindBannerImages(1)

    }
    /**
     * Passes all ten image views and ten card views, in order, together with the full image list
     * and a 1-based position. Every caller passes page index + 1.
     */
    private fun bindBannerImages(position: Int) {
        val root = itemView
        InstructorStackBinder.bind(
            root.context, mDataManager,
            root.findViewById(ViewIds.img1), root.findViewById(ViewIds.img2), root.findViewById(ViewIds.img3),
            root.findViewById(ViewIds.img4), root.findViewById(ViewIds.img5), root.findViewById(ViewIds.img6),
            root.findViewById(ViewIds.img7), root.findViewById(ViewIds.img8), root.findViewById(ViewIds.img9),
            root.findViewById(ViewIds.img10), root.findViewById(ViewIds.layout1), root.findViewById(ViewIds.layout2),
            root.findViewById(ViewIds.layout3), root.findViewById(ViewIds.layout4), root.findViewById(ViewIds.layout5),
            root.findViewById(ViewIds.layout6), root.findViewById(ViewIds.layout7), root.findViewById(ViewIds.layout8),
            root.findViewById(ViewIds.layout9), root.findViewById(ViewIds.layout10),
            mNewsUpdate.image_list, position
        )
    }
    /**
     * Order matters here: createAdapter must run before setupPager, which reads the lateinit
     * adapter.
     */
    fun bind() {
        if (mNewsUpdate.image_list.isEmpty()) {
            // Zero height hides the row. This requires itemView to already have layoutParams.
            itemView.layoutParams.height = 0
        } else {
            setupInitialState()
            createAdapter()
            setupPager()
            setupClickListeners()
        }
    }
    fun createAdapter(){
        adapter = NewsBannerAdapter(context, mNewsUpdate.image_list)

    }
    fun setupPager() {
        val pager = itemView.findViewById<ViewPager>(ViewIds.viewPager)
        pager.adapter = adapter
        itemView.findViewById<WrapContentHeightViewPager>(ViewIds.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Fires for swipes and for programmatic currentItem changes, so arrows and the stack
            // stay in step with the page. The position here is 0-based, hence the + 1.
            override fun onPageSelected(position: Int) {
                updateArrows()
                bindBannerImages(position + 1)
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
