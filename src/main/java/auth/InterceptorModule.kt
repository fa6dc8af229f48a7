package auth

/**
 * Network module of the application graph: OkHttpClientFactory builds the client around the
 * AuthInterceptor with it.
 */
class InterceptorModule
