package di2

import androidx.fragment.app.Fragment

/**
 * Scope for a Fragment.
 */
class FragmentScope(fragment: Fragment)
