/*
 * Feeds a ViewPager2 with the two certificate pages. FragmentStateAdapter builds each page's
 * fragment when it is needed and keeps its state with the fragment manager and lifecycle passed
 * in.
 */
package app.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talsazo.hrd.ui.main.menu.mylibrary.ecer.certificate.presenter.viewpager.internal.presenter.EcerCertificateFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter.viewpager.external.presenter.ObsaRenExternalFragment

/**
 * The e-certificate screen's two pages: 0 the internal certificates, 1 the external ones.
 */
class CertificatePagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * The count is fixed, so the only positions are 0 and 1.
     */
    override fun getItemCount() = 2

    /**
     * Any position other than 0 yields the external page, and each call builds a new fragment.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == 0) EcerCertificateFragment.newInstance() else ObsaRenExternalFragment.create()
}
