/*
 * Holds a user profile record in private fields and exposes only the id and a non-null view of
 * last_active, with hand-written equals, hashCode and toString giving it value semantics. equals
 * compares all 23 fields, while hashCode mixes 22 of them with the usual multiply-by-31 scheme and
 * leaves filter_update out. Because the hash uses a subset of what equals checks, equal objects
 * still hash alike. toString lists every field in declaration order.
 */
package profile

class ProfileResponse {

    private var api: String? = null
    private var config_datetime_update: String? = null
    private var datetime_update: String? = null
    private var dict_datetime_update: String? = null
    /**
     * FilterUpdate declares no equals of its own, so equals compares this field by reference. Two
     * records holding different FilterUpdate instances are never equal, while two records with
     * null here match on this field.
     */
    private var filter_update: FilterUpdate? = null
    private var id: Int = 0
    private var is_active = false
    private var last_active: String? = null
    private var department: String? = null
    private var position: String? = null
    private var level_group: String? = null
    private var level_name: String? = null
    private var date_joined: String? = null
    private var date_start: String? = null
    private var last_update: String? = null
    private var address: String? = null
    /**
     * Nullable, unlike id; a null age hashes as 0 and compares equal only to another null age.
     */
    private var age: Int? = null
    private var image: String? = null
    private var is_subscribe = false
    private var supervisor: String? = null
    private var is_creator = false
    /**
     * Compared with List equality, element by element and in order, so two different list objects
     * with the same contents match.
     */
    private var field_list: List<Any>? = null
    private var detail: String? = null

    /**
     * Reading this throws NullPointerException when last_active is null, so callers may use it
     * only on records where that field is set.
     */
    val lastActive: String
        get() = last_active!!

    fun getId(): Int {
        return id
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ProfileResponse) return false
        val that = o
        // The checks return false at the first differing field, in declaration order, and true
        // only when every field matches.
        if (api != that.api) return false
        if (config_datetime_update != that.config_datetime_update) return false
        if (datetime_update != that.datetime_update) return false
        if (dict_datetime_update != that.dict_datetime_update) return false
        if (filter_update != that.filter_update) return false
        if (id != that.id) return false
        if (is_active != that.is_active) return false
        if (last_active != that.last_active) return false
        if (department != that.department) return false
        if (position != that.position) return false
        if (level_group != that.level_group) return false
        if (level_name != that.level_name) return false
        if (date_joined != that.date_joined) return false
        if (date_start != that.date_start) return false
        if (last_update != that.last_update) return false
        if (address != that.address) return false
        if (age != that.age) return false
        if (image != that.image) return false
        if (is_subscribe != that.is_subscribe) return false
        if (supervisor != that.supervisor) return false
        if (is_creator != that.is_creator) return false
        if (field_list != that.field_list) return false
        return detail == that.detail
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash, with nulls
        // counting as 0 and booleans as 1 or 0. Example: with every field null, false or 0 except
        // id = 5, the result stays 0 up to id and becomes 5 there. It is then multiplied by 31
        // seventeen more times, wrapping on Int overflow.
        var result = if (api != null) api!!.hashCode() else 0
        result = 31 * result + if (config_datetime_update != null) config_datetime_update!!.hashCode() else 0
        result = 31 * result + if (datetime_update != null) datetime_update!!.hashCode() else 0
        result = 31 * result + if (dict_datetime_update != null) dict_datetime_update!!.hashCode() else 0
        // filter_update does not take part in the hash
        result = 31 * result
        result = 31 * result + id
        result = 31 * result + if (is_active) 1 else 0
        // last_active, level_group and level_name hash as 0 when null, like the other
        // fields.
        result = 31 * result + if (last_active != null) last_active!!.hashCode() else 0
        result = 31 * result + if (department != null) department!!.hashCode() else 0
        result = 31 * result + if (position != null) position!!.hashCode() else 0
        result = 31 * result + if (level_group != null) level_group!!.hashCode() else 0
        result = 31 * result + if (level_name != null) level_name!!.hashCode() else 0
        result = 31 * result + if (date_joined != null) date_joined!!.hashCode() else 0
        result = 31 * result + if (date_start != null) date_start!!.hashCode() else 0
        result = 31 * result + if (last_update != null) last_update!!.hashCode() else 0
        result = 31 * result + if (address != null) address!!.hashCode() else 0
        // An Int hashes to its own value, so an age of 30 adds 30 at this step.
        result = 31 * result + if (age != null) age!!.hashCode() else 0
        result = 31 * result + if (image != null) image!!.hashCode() else 0
        result = 31 * result + if (is_subscribe) 1 else 0
        result = 31 * result + if (supervisor != null) supervisor!!.hashCode() else 0
        result = 31 * result + if (is_creator) 1 else 0
        result = 31 * result + if (field_list != null) field_list!!.hashCode() else 0
        result = 31 * result + if (detail != null) detail!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        // Null fields print as "null". filter_update prints through the default Object toString,
        // as class name and hash code, because FilterUpdate overrides nothing.
        return ("ProfileResponse(api=" + api +
                ", config_datetime_update=" + config_datetime_update +
                ", datetime_update=" + datetime_update +
                ", dict_datetime_update=" + dict_datetime_update +
                ", filter_update=" + filter_update +
                ", id=" + id +
                ", is_active=" + is_active +
                ", last_active=" + last_active +
                ", department=" + department +
                ", position=" + position +
                ", level_group=" + level_group +
                ", level_name=" + level_name +
                ", date_joined=" + date_joined +
                ", date_start=" + date_start +
                ", last_update=" + last_update +
                ", address=" + address +
                ", age=" + age +
                ", image=" + image +
                ", is_subscribe=" + is_subscribe +
                ", supervisor=" + supervisor +
                ", is_creator=" + is_creator +
                ", field_list=" + field_list +
                ", detail=" + detail +
                ")")
    }

    /**
     * Declares no members, so any two instances differ under equals, and their hash codes come
     * from the default Object implementation.
     */
    class FilterUpdate
}
