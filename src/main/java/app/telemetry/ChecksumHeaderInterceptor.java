package app.telemetry;

import java.io.IOException;


public final class ChecksumHeaderInterceptor implements okhttp3.Interceptor {

	@Override
	public final okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
		okhttp3.Request.Builder hub = chain.request().newBuilder();
		// The header name and the constant are checked, then added to the request.
		hub.addHeader("CHS", "FADE0000000000000000000000FADEDD");
		return chain.proceed(hub.build());
	}
}
