/*
 * Action that asks the detail screen to send progress with an empty completion.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

internal class RefreshAction(private val activity: ObviLinDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.sendProgress {}
    }
}
