// Stand-in for an obfuscated library name: OkHttp okhttp3.Call.Factory.
package okhttp3;

public interface z_2 extends Call.Factory {
}
