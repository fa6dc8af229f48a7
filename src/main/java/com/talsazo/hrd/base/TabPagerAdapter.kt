/*
 * Backs a tab ViewPager with two parallel lists, and addFragment fills them together so that index
 * i of titles names fragments[i].
 */
package com.talsazo.hrd.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val titles: ArrayList<String> = ArrayList()
    private val fragments: ArrayList<Fragment> = ArrayList()

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Kotlin's uppercase() with no locale argument uses the invariant locale, whatever the
        // device language is.
        return titles[position].uppercase()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position] // Return Fragment by position
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    /**
     * Returns the adapter's own list, so changes made by callers change the pages.
     */
    fun getFragments(): ArrayList<Fragment> = fragments
    fun getTitles(): ArrayList<String> =titles

}
