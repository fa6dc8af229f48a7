/*
 * No-argument callback that does nothing, for callers that require an action.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

internal object EmptyAction : () -> Unit {
    override fun invoke() {
        /* do nothing*/
    }
}
