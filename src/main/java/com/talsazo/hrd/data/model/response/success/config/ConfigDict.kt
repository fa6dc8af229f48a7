package com.talsazo.hrd.data.model.response.success.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * The `config_dict` of the config response: the logo, the menu and the languages the screens read
 * directly, and `config_list`, every other setting by its key (the values of the
 * SharedPrefsHelper key constants: colours such as "primary_color", flags such as
 * "gamification_is_enabled", the login layout "config_login_layout", …). When the splash saves
 * the config, DataManager puts each config_list value in the store under its key.
 */
data class ConfigDict(
    val config_logo: ConfigValue,
    val config_menu_list: ConfigMenuList,
    val config_locale_list: ConfigList,
    val config_list: Map<String, JsonElement> = mapOf()
) : Parcelable {

    data class ConfigValue(val value: String?) : Parcelable {
        private constructor(parcel: Parcel) : this(parcel.readString())

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(value)

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ConfigValue> {
            override fun createFromParcel(parcel: Parcel) = ConfigValue(parcel)
            override fun newArray(size: Int): Array<ConfigValue?> = arrayOfNulls(size)
        }
    }

    data class ConfigMenuList(val value: List<MenuList>?) : Parcelable {
        private constructor(parcel: Parcel) : this(parcel.createTypedArrayList(MenuList.CREATOR))

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeTypedList(value)

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ConfigMenuList> {
            override fun createFromParcel(parcel: Parcel) = ConfigMenuList(parcel)
            override fun newArray(size: Int): Array<ConfigMenuList?> = arrayOfNulls(size)
        }
    }

    /**
     * The language codes the app offers, such as ["th", "en"].
     */
    data class ConfigList(val value: List<String>?) : Parcelable {
        private constructor(parcel: Parcel) : this(parcel.createStringArrayList())

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeStringList(value)

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<ConfigList> {
            override fun createFromParcel(parcel: Parcel) = ConfigList(parcel)
            override fun newArray(size: Int): Array<ConfigList?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * The whole dictionary travels as its JSON text, config_list included.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    companion object CREATOR : Parcelable.Creator<ConfigDict> {
        override fun createFromParcel(parcel: Parcel): ConfigDict =
            Gson().fromJson(parcel.readString(), ConfigDict::class.java)

        override fun newArray(size: Int): Array<ConfigDict?> = arrayOfNulls(size)
    }
}
