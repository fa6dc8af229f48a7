// Stand-in for an obfuscated library name: OkHttp okhttp3.RequestBody (a type alias, so the real class is
// what is passed on).
package okhttp3

typealias c0_2 = RequestBody
