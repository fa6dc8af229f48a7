package com.talsazo.core.base

import android.os.Bundle
import android.text.Editable
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import extensions.bindTextChanges
import extensions.observe

/**
 * Base of the view-binding screens whose view models come from Koin: inflates the binding, sets it
 * as the content, sets up the views, then observes the view models (their errors go to onError).
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    protected lateinit var binding: VB

    abstract fun inflateBinding(): VB

    abstract fun getViewModels(): List<BaseViewModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
        onInitView()
        observeViewModel()
    }

    open fun onInitView() = initViews()

    open fun initViews() {}

    open fun observeViewModel() = setupDisposable()

    open fun setupDisposable() {
        getViewModels().forEach { viewModel -> observe(viewModel.errors) { onError(it) } }
    }

    open fun onError(throwable: Throwable?) {}

    /** Calls [onChanged] with the text after each change of [view]'s text. */
    protected fun onTextChanged(view: TextView, onChanged: (Editable?) -> Unit) = view.bindTextChanges(onChanged)
}
