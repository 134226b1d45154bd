package app.telemetry;

import g2.m_2;

import java.io.IOException;

import kd.d0_2;
import kd.q_2;
import kd.z_2;

import app.scan.ServiceHub;

public final class ChecksumHeaderInterceptor implements q_2 {

	@Override
	public final d0_2 a(m6.a_2 chain) throws IOException {
		ServiceHub hub = ((z_2) chain.g).a();
		m_2 logging = (m_2) hub.secondary;
		logging.getClass();
		// Both calls get the same tag and the same constant, so change them together.
		m_2.c("CHS", "FADE0000000000000000000000FADEDD");
		logging.a("CHS", "FADE0000000000000000000000FADEDD");
		return chain.d(hub.newCall());
	}
}
