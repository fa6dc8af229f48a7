/*
 * Fills a content info row once, from the constructor, using one PublicRequest: the content name,
 * an optional ID badge and an optional provider line. A null or empty code hides the badge, and a
 * null or empty content source hides the whole provider layout. Labels come from
 * DataManager.getDict.
 */
package app.valdavan

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import extensions.applyStroke
import extensions.applyTextColor

class ContentInfoViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mPublicRequest: PublicRequest) : RecyclerView.ViewHolder(itemView) {

    init {
        // The cast requires an Activity context and throws ClassCastException otherwise.
        val activity = context as Activity

        bindContent()
    }

    fun bindContent()
    {
        //content name
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mPublicRequest?.content?.name ?: ""

        //ID
        if (mPublicRequest.code == null || mPublicRequest.code!!.isEmpty())
        {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }
        else
        {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).apply {
                // For example, if the dictionary returns "ID" for "id" and the code is "R-12", the
                // badge reads "ID : R-12".
                text = "%s : %s".format(mDataManager.getDict("id"), mPublicRequest.code)

                //set text color and outline
                applyTextColor(mDataManager.contentSolvoFenColor)
                // The outline is 2 wide and uses the same contentSolvoFenColor as the text, so the
                // badge is drawn in a single color.
                applyStroke(
                    2,
                    mDataManager.contentSolvoFenColor
                )
            }
        }

        //content provider
        itemView.findViewById<TextViewCustom>(ViewIds.tvProviderTitle).text = "%s : ".format(mDataManager.getDict("content_provider"))

        //Content.source not exists
        if (mPublicRequest.content?.source == null || mPublicRequest.content?.source!!.isEmpty())
        {
            itemView.findViewById<LinearLayout>(ViewIds.layoutProvider).visibility = View.GONE
        }
        else
        {
            // Visibility is set in both branches, so it depends only on whether a source is
            // present.
            itemView.findViewById<LinearLayout>(ViewIds.layoutProvider).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = mPublicRequest.content?.source
        }
    }
}
