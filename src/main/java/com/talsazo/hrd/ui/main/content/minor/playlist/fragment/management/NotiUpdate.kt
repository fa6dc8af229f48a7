package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

/** The playlist screens report selection counts and changes to their host through this. */
typealias NotiUpdate = PlaylistManagementListener
