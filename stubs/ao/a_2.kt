// Stand-in for an obfuscated library name: Koin org.koin.core.module.Module (a type alias).
package ao

typealias a_2 = org.koin.core.module.Module
