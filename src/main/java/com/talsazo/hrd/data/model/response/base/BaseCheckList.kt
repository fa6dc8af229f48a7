/*
 * Parcelable pair of a full-score count that defaults to 0 and a required CheckList list, whose
 * elements Parcelize must also be able to write.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.talsazo.hrd.data.model.response.success.activity.CheckList

@Parcelize
data class BaseCheckList (
    val count_full_score: Int = 0,
    val checklist_list: List<CheckList>
    ):Parcelable
