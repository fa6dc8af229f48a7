/*
 * Backs a ViewPager through FragmentStatePagerAdapter, which may destroy off-screen fragments and
 * later ask getItem for them again. It holds a list of fragments and an optional parallel list of
 * titles.
 */
package com.talsazo.hrd.base

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TabStatePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles are added only by addFragmentWithTitle; if it was never used, every tab gets an
        // empty title.
        return if (titles.isNotEmpty())
            titles[position]
        else
            ""
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position] // Return Fragment by position
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    fun addFragmentWithTitle(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    /**
     * POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged and
     * rebuild them, so newly added fragments appear.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Returning null gives the pager no adapter state to restore, so fragment states are not
     * carried across recreation.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
