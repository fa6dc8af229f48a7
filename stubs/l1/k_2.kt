// Stand-in for an obfuscated library name (Compose is not served): LayoutDirection.
package l1

enum class k_2 {
    Ltr
}
