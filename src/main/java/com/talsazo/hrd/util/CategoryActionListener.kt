package com.talsazo.hrd.util

/**
 * The home sections take their see-more listener under this name as well as HomeSeeMoreClickListener.
 */
typealias CategoryActionListener = HomeSeeMoreClickListener
