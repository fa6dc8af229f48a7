// Stand-in for an obfuscated library name: AndroidX androidx.fragment.app.FragmentPagerAdapter.
package androidx.fragment.app;

public abstract class w_2 extends FragmentPagerAdapter {
    @SuppressWarnings("deprecation")
    public w_2(FragmentManager fm) {
        super(fm);
    }
}
