package com.melratia.trojanscanner.definitions;

import com.melratia.trojanscanner.scan.signatures.SecureUrlConnector;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The definitions transfer fetches over HTTPS only (scan/signatures/DefinitionsUpdateJobTest runs the
 * whole update through the program's route).
 */
@RunWith(RobolectricTestRunner.class)
public class DefinitionsDownloadTest {
    @Test(expected = ProtocolException.class)
    public void plainHttpIsRefusedBeforeConnecting() throws IOException {
        new SecureUrlConnector().openSecureConnection(new URL("http://cdn.scanner.example/getbases/"));
    }
}
