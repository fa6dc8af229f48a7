package com.talsazo.hrd.data.model.response.success.exam

/**
 * The 423 answer of an exam submit: the questions left unanswered, per section id.
 */
data class Check(
    val results: HashMap<String, ArrayList<String>>?
)
