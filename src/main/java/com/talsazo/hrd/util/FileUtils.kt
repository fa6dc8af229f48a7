package com.talsazo.hrd.util

/** The image/file helper under the name one caller imports. */
typealias FileUtils = ImageEncoder
