/*
 * Shows counts of internal and external certificates on two tabs kept in step with a two-page
 * ViewPager2. A tap on a tab restyles both tabs with the primary colour or grey and moves the
 * pager, and swiping the pager taps the matching tab in code. On the first resume the presenter
 * loads the counts, which come back through showCertificates or showEmpty into ObsaRenFilterState.
 * An activity-scoped CertificateViewModel can overwrite the same two strings.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.binding.FragmentCertificateBinding
import app.pager.CertificatePagerAdapter
import app.prefs.SharedPrefsUtility
import app.upload2.CertificateViewModel
import app.upload2.ObsaRenResponse
import extensions.ClickUtils
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.base.BaseFragment
import com.talsazo.hrd.util.ThemeUtils

class CertificateFragment :  BaseFragment<FragmentCertificateBinding>(R.layout.fragment_e_certificate), CertificateView {
    lateinit var presenter: CertificatePresenter
    lateinit var viewPagerAdapter: CertificatePagerAdapter
    lateinit var viewModel: ObsaRenFilterState
    lateinit var sharedPref: SharedPrefsUtility
    private lateinit var eventViewModel: CertificateViewModel

    private fun setupViewPager() {
        // The adapter is built on childFragmentManager and this fragment's lifecycle, so the pages
        // belong to this fragment.
        viewPagerAdapter = CertificatePagerAdapter(childFragmentManager, lifecycle)

        binding.viewPager.apply {
            adapter = viewPagerAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Page 0 maps to the internal tab and every other page to the external tab;
                    // the click reruns the tab styling and sets currentItem to the page already
                    // shown.
                    if (position == 0) {
                        binding.topicLayout.internalCertificateView.performClick()
                    } else {
                        binding.topicLayout.externalCertificateView.performClick()
                    }
                }
            })
        }
    }

    override fun initView() {
        // keyword carries the primary colour string that all the selected-state helpers use, so it
        // is set before the click that styles the internal tab as selected.
        viewModel.keyword = sharedPref.getColorPreference("primary_color")
        binding.topicLayout.internalCertificateView.performClick()
    }

    override fun initData() {
        lifecycle.addObserver(presenter)
        binding.setViewModel(viewModel)
        setupViewPager()
        setupTopicSwitch()

        // Scoped to the activity, so other fragments of the same activity reach this same
        // instance; internal values go to startYear and external values to endYear.
        eventViewModel = ViewModelProvider(requireActivity()).get(CertificateViewModel::class.java)
        eventViewModel.external.observe(this, { value ->
            viewModel.endYear = value
        })

        eventViewModel.internal.observe(this, { value ->
            viewModel.startYear = value
        })
    }

    private fun tintSelectedIcon(imageView: ImageView) {
        ViewStyler.tintIcon(imageView, viewModel.keyword)
    }

    private fun tintUnselectedIcon(imageView: ImageView) {
        ViewStyler.tintIconRes(imageView, R.color.gray_A9A9A9)
    }

    private fun styleSelectedLabel(view: TextView) {
        ViewStyler.setTextColor(view,viewModel.keyword)
    }

    private fun styleUnselectedLabel(view: TextView) {
        ViewStyler.setTextColorRes(view, R.color.gray_A9A9A9)
    }

    private fun drawSelectedBackground(view: View) {
        // Border of width 2 in the selected colour, filled with that colour passed through
        // ThemeUtils.withOpacity with 10.
        ViewStyler.setBorderBackground(view, 2, viewModel.keyword, backgroundColor = ThemeUtils.withOpacity(viewModel.keyword, 10 ))
    }

    private fun drawUnselectedBackground(view: View) {
        ViewStyler.setBorderBackgroundRes(view, 2, R.color.gray_A9A9A9, backgroundColor = ThemeUtils.withOpacity("#A9A9A9", 10))
    }

    private fun setupTopicSwitch() {
        with(binding) {

            ClickUtils.setThrottledClickListener(topicLayout.internalCertificateView) {
                drawSelectedBackground(topicLayout.internalCertificateView)
                drawUnselectedBackground(topicLayout.externalCertificateView)
                styleSelectedLabel(topicLayout.internalCountObsaRen)
                styleUnselectedLabel(topicLayout.externalCountObsaRen)
                tintSelectedIcon(topicLayout.internalIcon)
                tintSelectedIcon(topicLayout.internalCheckBox)
                tintUnselectedIcon(topicLayout.externalIcon)
                tintUnselectedIcon(topicLayout.externalCheckBox)
                topicLayout.internalDetails.visibility = View.VISIBLE
                topicLayout.externalDetails.visibility = View.GONE
                viewPager.currentItem = 0
            }

            ClickUtils.setThrottledClickListener(topicLayout.externalCertificateView) {
                drawSelectedBackground(topicLayout.externalCertificateView)
                drawUnselectedBackground(topicLayout.internalCertificateView)
                styleUnselectedLabel(topicLayout.internalCountObsaRen)
                styleSelectedLabel(topicLayout.externalCountObsaRen)
                tintUnselectedIcon(topicLayout.internalIcon)
                tintUnselectedIcon(topicLayout.internalCheckBox)
                tintSelectedIcon(topicLayout.externalIcon)
                tintSelectedIcon(topicLayout.externalCheckBox)
                topicLayout.internalDetails.visibility = View.GONE
                topicLayout.externalDetails.visibility = View.VISIBLE
                viewPager.currentItem = 1
            }
        }
    }

    override fun showEmpty() {
        // Fills the same two strings as showCertificates with a zero count, e.g. "0" plus the
        // certification label, and "0" plus the upload and certification labels.
        viewModel.startYear = "0 ${sharedPref.translate("e_certification")}"
        viewModel.endYear =  String.format("%s %s %s", "0", sharedPref.translate("upload"), sharedPref.translate("e_certification"))
    }

    override fun showCertificates(results: ObsaRenResponse) {
        // With total 12 and count 3, startYear reads "12" plus the certification label and endYear
        // reads "3" plus the upload and certification labels, all joined by single spaces.
        viewModel.startYear =  "${results.total} ${sharedPref.translate("e_certification")}"
        viewModel.endYear = String.format("%s %s %s", results.count, sharedPref.translate("upload"), sharedPref.translate("e_certification"))
        viewModel.notifyChange()
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before the call, so the load runs on the first resume only, and later
        // resumes skip it even if that load failed.
        if (!viewModel.isFilterApplied) {
            viewModel.isFilterApplied = true
            presenter.onCertificateLoaded()
        }
    }

    companion object {
        fun newInstance(): CertificateFragment {
            return CertificateFragment()
        }
    }
}
