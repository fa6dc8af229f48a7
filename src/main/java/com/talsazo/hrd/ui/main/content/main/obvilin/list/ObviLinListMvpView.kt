package com.talsazo.hrd.ui.main.content.main.obvilin.list

/** The presenter's name for ObviLinListView. */
typealias ObviLinListMvpView = ObviLinListView
