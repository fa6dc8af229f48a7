/*
 * Supplies a Dagger-injected fragment base that inflates the data-binding layout named by the
 * constructor's layout id and exposes it as binding. Once the view exists, it calls the subclass
 * hooks initView and then initData. It keeps the host as listener when the host implements
 * FragmentCallbacks, and turns the toolbar home item into a back navigation.
 */
package com.talsazo.hrd.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.talsazo.hrd.base.mvp.BaseFragment.FragmentCallbacks
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.ui.main.MainActivity
import app.errors.ScreenMarker
import dagger.android.support.DaggerFragment

abstract class BaseFragment<DB: ViewDataBinding>(private val layoutId: Int) : DaggerFragment(), ScreenMarker {
    /**
     * Only assigned in onCreateView, so subclasses must not read it before the view is created.
     */
    lateinit var binding: DB
    protected var listener: FragmentCallbacks? = null
    private val loadingDialog: CustomProgressDialog by lazy { CustomProgressDialog(requireContext()) }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement FragmentCallbacks leave listener null, so subclasses must
        // null-check it.
        if (context is FragmentCallbacks) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passing false lets the fragment manager attach the root itself instead of adding it to
        // the container here.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home item still falls through to super, so the result is whatever the framework
            // returns.
            MainActivity.getNavController()?.navigateBack()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * initView runs before initData, so data loading can rely on views already being set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    abstract fun initView()
    abstract fun initData()
}
