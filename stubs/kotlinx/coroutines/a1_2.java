// Stand-in for an obfuscated library name: kotlinx.coroutines.Dispatchers (b = IO).
package kotlinx.coroutines;

public final class a1_2 {
    private a1_2() {
    }

    public static CoroutineDispatcher b() {
        return Dispatchers.getIO();
    }
}
