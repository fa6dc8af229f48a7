// Stand-in for an obfuscated library name: OkHttp okhttp3.OkHttpClient (built from an OkHttpClient.Builder).
package okhttp3;

public class w_2 extends OkHttpClient {
    public w_2(OkHttpClient.Builder builder) {
        super(builder);
    }
}
