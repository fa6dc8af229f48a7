package com.talsazo.hrd.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import java.util.Locale
import app.decoration.PluralFormatter

class CountViewHolder(context: Context, itemView: View, val mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    /**
     * This maps a content type to its dictionary unit key, and unknown types fall back to "items".
     * The text is the "total" entry, a space, then what PluralFormatter.formatChoice returns for
     * the lowercased unit and count.
     */
    fun bindContentCount(count: Int, contentType: String) {
        //bind count indicator
        val label: String = when (contentType) {
            "event_type_training" -> mDataManager.getDict("trainings")
            "learning_path" -> mDataManager.getDict("learning_path_unit")
            "activity" ->mDataManager.getDict("activity_unit")
            "event_type_class_room" -> mDataManager.getDict("class_rooms")
            "event_type_learning" -> mDataManager.getDict("learnings")
            "course" ->mDataManager.getDict("course_unit")
            "playlist.playlist" ->mDataManager.getDict("learning_playlist_unit")
            "survey" -> mDataManager.getDict("survey_unit")
            "event_type_activity" -> mDataManager.getDict("activity_unit")
            "learning_content_coniclex" -> {
                // The two entries are joined with no space between them.
                mDataManager.getDict("coniclex")+mDataManager.getDict("learning_material_unit")
            }
            "exam" -> mDataManager.getDict("test_unit")
            "public_learning" -> mDataManager.getDict("public_learning_unit")
            "learning_content" ->mDataManager.getDict("learning_material_unit")
            "course_coniclex" ->mDataManager.getDict("course_coniclex_unit")
            "event_program.eventprogram" ->mDataManager.getDict("class_program_unit")
            "event_type_event" ->mDataManager.getDict("class_unit")
            else -> mDataManager.getDict("items")
        }
        val container = itemView.findViewById<TextViewCustom>(ViewIds.countLabel)
        // Lowercasing uses the device locale, so the result can differ by language.
        container.text = java.lang.String.format("%s %s", mDataManager.getDict("total"),
            PluralFormatter.formatChoice(label.lowercase(Locale.getDefault()), count))
    }

    /**
     * When useLowerCasePlural is set, the lowercasing happens after PluralFormatter.formatChoice,
     * unlike bindContentCount, which lowercases the unit first; otherwise choice keeps its case.
     */
    fun setCountText(count: Int, choice: String, useLowerCasePlural:Boolean=false) {
        val container = itemView.findViewById<TextViewCustom>(ViewIds.countLabel)
        if (useLowerCasePlural)
            container.text = java.lang.String.format("%s %s", mDataManager.getDict("total"),
                PluralFormatter.formatChoice(choice, count).lowercase(Locale.getDefault()))
        else
            container.text = java.lang.String.format("%s %s", mDataManager.getDict("total"), PluralFormatter.formatChoice(choice, count))
    }

    /** ObviLinAdapter's compact header: the same count line for learning materials. */
    fun bindCompactCount(count: Int) = bindContentCount(count, "learning_content")

    fun bindConiclexCount(count: Int) {
        val container = itemView.findViewById<TextViewCustom>(ViewIds.countLabel)
        val label1 = mDataManager.getDict("coniclex").lowercase(Locale.getDefault())
        val label2 = mDataManager.getDict("learning_material_unit").lowercase(Locale.getDefault())
        // There are four parts: the total entry, the raw count, the lowercased coniclex entry, and
        // PluralFormatter.pickChoice applied to the lowercased unit and count.
        container.text = String.format("%s %s %s %s",
            mDataManager.getDict("total"),
            count,
            label1,
            PluralFormatter.pickChoice(label2, count))
    }
}
