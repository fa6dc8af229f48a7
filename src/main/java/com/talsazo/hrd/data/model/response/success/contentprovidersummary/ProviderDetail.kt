/*
 * Parcelable provider id with an optional name, where @Parcelize generates the Parcel code.
 */
package com.talsazo.hrd.data.model.response.success.contentprovidersummary

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ProviderDetail(
    val id: Int,
    val name: String? = ""
) : Parcelable
