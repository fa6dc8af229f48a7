package com.talsazo.hrd.ui.main.content.main.obvilin.list

import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment

/**
 * The learner's material list that RequestApprovalActivity, ApprovalResultActivity and the library
 * dashboard open after a material is created (ObviLinListFragment2 is the browsing list). Only the
 * members its callers and MaterialListFieldInjector use.
 */
class ObviLinListFragment : BaseFragment() {

    lateinit var adapter: MyMaterialAdapter

    lateinit var navigator: MaterialTypeAdapter

    lateinit var presenter: app.learning.ObviLinPresenter

    override fun getLayoutResId(): Int = R.layout.view_recyclerview

    companion object FACTORY {
        fun create(): ObviLinListFragment = ObviLinListFragment()

        fun newInstance(): ObviLinListFragment = create()
    }
}
