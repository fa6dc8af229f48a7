package com.talsazo.hrd.util

/** The same pair check as MaterialSlotHelper, under the name some callers use. */
typealias NonNullPairs = MaterialSlotHelper
