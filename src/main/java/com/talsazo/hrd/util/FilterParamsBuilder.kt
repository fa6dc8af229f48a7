/*
 * Converts a loosely typed filter map into string parameters, copying only the listed keys.
 * Missing or null keys are skipped and unknown keys are dropped. List values are joined with ", ",
 * so ["video", "pdf"] becomes "video, pdf", and the Int category becomes its decimal text. A value
 * of any other type throws ClassCastException.
 */
package com.talsazo.hrd.util

object FilterParamsBuilder {
    fun buildFilterParams(filterData: HashMap<String, Any?>): HashMap<String, Any> {
        val filterParams = hashMapOf<String, Any>()

        filterData["content-type"]?.let {
            filterParams["content-type"] = (it as ArrayList<*>).joinToString()
        }

        filterData["is_coniclex"]?.let {
            filterParams["is_coniclex"] = it as String
        }

        filterData["provider"]?.let {
            filterParams["provider"] = it as String
        }

        filterData["instructor"]?.let {
            filterParams["instructor"] = it as String
        }

        filterData["category"]?.let {
            filterParams["category"] = (it as Int).toString()
        }

        filterData["ordering"]?.let {
            filterParams["ordering"] = it as String
        }

        filterData["type"]?.let {
            filterParams["type"] = (it as ArrayList<*>).joinToString()
        }

        filterData["learning_type"]?.let {
            filterParams["learning_type"] = (it as ArrayList<*>).joinToString()
        }

        filterData["created_from"]?.let {
            filterParams["created_from"] = it as String
        }

        filterData["status"]?.let {
            filterParams["status"] = it as String
        }

        return filterParams
    }
}
