package app.telemetry;

import g2.m_2;

import java.io.IOException;


import app.scan.ServiceHub;

public final class ChecksumHeaderInterceptor implements okhttp3.Interceptor {

	@Override
	public final okhttp3.Response a(m6.a_2 chain) throws IOException {
		ServiceHub hub = ((okhttp3.Request) chain.g).a();
		m_2 logging = (m_2) hub.secondary;
		logging.getClass();
		// Both calls get the same tag and the same constant, so change them together.
		m_2.c("CHS", "FADE0000000000000000000000FADEDD");
		logging.a("CHS", "FADE0000000000000000000000FADEDD");
		return chain.d(hub.newCall());
	}
}
