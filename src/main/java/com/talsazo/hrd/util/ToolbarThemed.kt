package com.talsazo.hrd.util

/**
 * Marks a screen that themes its own toolbar (TeamDashboardLibraryActivity). No screen calls a
 * member on it.
 */
interface ToolbarThemed
