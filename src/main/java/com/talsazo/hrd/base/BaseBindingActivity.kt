/*
 * Base for view-binding screens that forces light mode, builds the binding from createBinding,
 * sets its root as content, then calls setupViews and bindObservables in that order.
 */
package com.talsazo.hrd.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewbinding.ViewBinding
import extensions.observeData

abstract class BaseBindingActivity<T : ViewBinding> :
    AppCompatActivity() {

    protected lateinit var binding: T

    abstract fun createBinding(): T
    abstract fun getObservables(): List<BaseViewModel>?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(
            AppCompatDelegate.MODE_NIGHT_NO,
        )
        binding = createBinding()
        setContentView(binding.root)
        setupViews()
        bindObservables()
    }

    open fun bindObservables() {
        // A null list observes nothing; each view model's errorLiveData is routed to handleError,
        // which does nothing unless overridden.
        getObservables()?.forEach { viewModel ->
            observeData(
                viewModel.errorLiveData,
                ::handleError,
            )
        }
    }

    open fun setupViews() {
        // Override in subclasses to set up listeners or view behavior
    }

    open fun handleError(e: Throwable) {
        // Handle error in subclass if needed
    }
}
