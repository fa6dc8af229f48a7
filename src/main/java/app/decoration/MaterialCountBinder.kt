package app.decoration

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.util.SlotUtils as ContentChecker

/**
 * Utility object to bind up to two material slots into information cells.
 *
 * This class supports:
 * - Handling 0, 1, 2, or more materials
 * - Showing material icons and counts
 * - Hiding the "Add" icon when there are at most two materials
 */
object MaterialCountBinder {

    /** Holds the number of materials passed in the last call */
    private var materialCount = 0


    /**
     * Binds the first two materials in the list to UI elements.
     *
     * @param context Activity/Fragment context for accessing resources
     * @param mDataManager Access to app data (e.g., dictionary labels, colors)
     * @param imgMaterial1 ImageView for the first material's icon
     * @param tvMaterial1 TextView for the first material's count
     * @param imgMaterial2 ImageView for the second material's icon
     * @param tvMaterial2 TextView for the second material's count
     * @param list List of materials to bind
     */
    private fun bindTwoMaterials(
      context: Context,
      mDataManager: DataManager,
      imgMaterial1: ImageView,
      tvMaterial1: TextView,
      imgMaterial2: ImageView,
      tvMaterial2: TextView,
      list: List<MaterialCount>
    ) {
        // The list needs at least two items. Only the first two are bound, and the rest are
        // ignored.
        bindMaterial(
          context,
          mDataManager,
          imgMaterial1,
          tvMaterial1,
          list[0].code,
          list[0].count,
          list[0].type ?: 1
        )
        bindMaterial(
          context,
          mDataManager,
          imgMaterial2,
          tvMaterial2,
          list[1].code,
          list[1].count,
          list[1].type ?: 1
        )
    }

    /**
     * Binds a single material to an icon and count display.
     */
    private fun bindMaterial(
      context: Context,
      mDataManager: DataManager,
      imgMaterial: ImageView,
      tvMaterial: TextView,
      code: String?,
      count: Int,
      type: Int
    ) {
        ContentChecker.bindSlotType(
          mDataManager,
          imgMaterial,
          tvMaterial,
          code,
          count,
          type
        )
        // The white tint is set after bindSlotType, so every material icon ends up white.
        imgMaterial.setColorFilter(
          ContextCompat.getColor(context, R.color.white),
          PorterDuff.Mode.SRC_IN
        )
    }

    private fun bindOneMaterial(
      context: Context,
      mDataManager: DataManager,
      imgMaterial: ImageView,
      tvMaterial: TextView,
      materialLayout2: LinearLayout,
      imgAdd: ImageView,
      list: List<MaterialCount>
    ) {
        bindMaterial(
          context,
          mDataManager,
          imgMaterial,
          tvMaterial,
          list[0].code,
          list[0].count,
          list[0].type ?: 1
        )
        // With one material, the second slot and the add icon are both hidden.
        materialLayout2.visibility = View.GONE
        imgAdd.visibility = View.GONE
    }

    private fun bindTwoMaterialsWithAdd(
      context: Context,
      mDataManager: DataManager,
      imgMaterial1: ImageView,
      tvMaterial1: TextView,
      imgMaterial2: ImageView,
      tvMaterial2: TextView,
      imgAdd: ImageView,
      list: List<MaterialCount>
    ) {
        bindMaterial(
          context,
          mDataManager,
          imgMaterial1,
          tvMaterial1,
          list[0].code,
          list[0].count,
          list[0].type ?: 1
        )
        bindMaterial(
          context,
          mDataManager,
          imgMaterial2,
          tvMaterial2,
          list[1].code,
          list[1].count,
          list[1].type ?: 1
        )
        // Exactly two materials: the add icon is hidden. The second slot's visibility is not
        // touched here.
        imgAdd.visibility = View.GONE
    }


    private fun hideLayout(layout: LinearLayout) {
        layout.visibility = View.GONE
    }

    /**
     * Main method that binds material counts to up to two UI boxes.
     *
     * @param context Activity context
     * @param mDataManager DataManager instance for accessing dictionary/resources
     * @param materialLayout LinearLayout containing both material sections
     * @param imgMaterial1 First material's ImageView
     * @param tvMaterial1 First material's TextView
     * @param materialLayout2 LinearLayout for the second material slot
     * @param imgMaterial2 Second material's ImageView
     * @param tvMaterial2 Second material's TextView
     * @param imgAdd ImageView showing an "add" or placeholder icon
     * @param mMaterialCountList List of materials to bind
     */
    fun bindMaterials(
      context: Context,
      mDataManager: DataManager,
      materialLayout: LinearLayout,
      imgMaterial1: ImageView,
      tvMaterial1: TextView,
      materialLayout2: LinearLayout,
      imgMaterial2: ImageView,
      tvMaterial2: TextView,
      imgAdd: ImageView,
      mMaterialCountList: List<MaterialCount>
    ) {
        // The block is made visible first, so a view reused after an empty list shows again. Only
        // an empty list then hides it.
        materialCount = mMaterialCountList.size
        materialLayout.visibility = View.VISIBLE
        materialLayout2.visibility = View.VISIBLE

        when (materialCount) {
            0 -> {
                // An empty list hides the whole material block.
                hideLayout(materialLayout)
            }
            1 -> {
                bindOneMaterial(
                  context,
                  mDataManager,
                  imgMaterial1,
                  tvMaterial1,
                  materialLayout2,
                  imgAdd,
                  mMaterialCountList
                )
            }
            2 -> {
                bindTwoMaterialsWithAdd(
                  context,
                  mDataManager,
                  imgMaterial1,
                  tvMaterial1,
                  imgMaterial2,
                  tvMaterial2,
                  imgAdd,
                  mMaterialCountList
                )
            }
            else -> {
                // More than two: only the first two are shown, and the add icon is shown.
                imgAdd.visibility = View.VISIBLE
                bindTwoMaterials(
                  context,
                  mDataManager,
                  imgMaterial1,
                  tvMaterial1,
                  imgMaterial2,
                  tvMaterial2,
                  mMaterialCountList
                )
            }
        }
    }
}
