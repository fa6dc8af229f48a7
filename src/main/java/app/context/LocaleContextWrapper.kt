/*
 * Wraps a context in a new context built from the configuration it already has, so callers get a
 * ContextWrapper with the same settings.
 */
package app.context

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

class LocaleContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        fun wrap(context: Context): ContextWrapper {
            val config = context.resources.configuration
            // createConfigurationContext returns a separate context for that configuration, which
            // is then wrapped.
            val ctx = config.createContext(context)
            return LocaleContextWrapper(ctx)
        }

        private fun Configuration.createContext(context: Context): Context {
            return context.createConfigurationContext(this)
        }
    }
}
