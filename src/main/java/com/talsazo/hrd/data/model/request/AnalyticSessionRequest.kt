package com.talsazo.hrd.data.model.request

/**
 * One app start reported for analytics: the account, the device type (3 is Android) and the IP.
 */
data class AnalyticSessionRequest(
    val id: Int,
    val device_type_id: Int,
    val ip_address: String
)
