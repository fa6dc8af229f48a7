// Stand-in for an obfuscated library name: AndroidX androidx.fragment.app.FragmentStatePagerAdapter.
package androidx.fragment.app;

public abstract class a0_2 extends FragmentStatePagerAdapter {
    @SuppressWarnings("deprecation")
    public a0_2(FragmentManager fm) {
        super(fm);
    }
}
