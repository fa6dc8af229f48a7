/*
 * Binds one category card: its name, image, a count of content units in parentheses and a tap
 * handler that passes the category to the supplied listener.
 */
package category.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import extensions.ImageLoader

class CategoryViewHolder(context: Context, itemView: View, val dataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(mCategory: Category, clickListener: CategoryClickListener) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mCategory.name

        val imgProfile = itemView.findViewById<ImageView>(ViewIds.imgProfile)
        ImageLoader.loadImage(imgProfile, mCategory.image)
        // The count is formatted by PluralFormatter with the "content_unit" dictionary entry, and
        // the result is wrapped as "(%s)".
        itemView.findViewById<TextViewCustom>(ViewIds.tvChapter).text = String.format("(%s)",
            PluralFormatter.formatChoice(dataManager.getDict("content_unit"), mCategory.count))

        // Each bind replaces the click listener, so a recycled card reports only the category it
        // currently shows.
        itemView.setOnClickListener {
            clickListener.onCategorySelected(mCategory)
        }
    }

    interface CategoryClickListener {
        fun onCategorySelected(mCategory: Category)
    }
}
