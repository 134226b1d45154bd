package com.melratia.trojanscanner.definitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.records2.ThreatRecord;

import com.melratia.trojanscanner.scan.signatures.ParseProgress;
import com.melratia.trojanscanner.scan.signatures.SecureUrlConnector;
import com.melratia.trojanscanner.scan.signatures.SignatureParseException;

import database.SignatureDao;
import database.SignatureDaoImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parsing.SignatureParser;
import standin.DefinitionsHost;
import standin.StandInServer;

/**
 * The definitions transfer as ServiceHub.downloadSignatures runs it, against the stand-in
 * cdn.scanner.example: metadata, HTTPS-only fetch of its https URL, parse and validate, store.
 */
@RunWith(RobolectricTestRunner.class)
public class DefinitionsDownloadTest {
    @BeforeClass
    public static void standIn() throws IOException {
        StandInServer.start();
    }

    @After
    public void defaultSet() {
        DefinitionsHost.serve(null, null);
    }

    static String read(String url) throws IOException {
        HttpURLConnection connection = new SecureUrlConnector().openSecureConnection(new URL(url));
        connection.setRequestProperty("CHS", "FADE0000000000000000000000FADEDD");
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static ArrayList downloadRules() throws Exception {
        JSONObject metadata = new JSONArray(read("https://cdn.scanner.example/getbases/")).getJSONObject(0);
        HttpURLConnection connection = new SecureUrlConnector().openSecureConnection(new URL(metadata.getString("https")));
        connection.setRequestProperty("CHS", "FADE0000000000000000000000FADEDD");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            return SignatureParser.parse(reader, 1234L, new ParseProgress(new long[1], Collections.emptyList()));
        }
    }

    @Test
    public void servedRulesReachTheSignatureTableAndAnInvalidRuleRefusesTheSet() throws Exception {
        SignatureDao dao = new SignatureDaoImpl(RuntimeEnvironment.getApplication());
        dao.insertAll(downloadRules());
        assertEquals(4, dao.count());
        ThreatRecord first = (ThreatRecord) dao.listAll().get(0);
        assertTrue(first.signature.signatureString.contains("\"rule\":\"Android.Trojan.FakeBank\""));
        assertEquals(1234L, first.signature.timeStamp);

        DefinitionsHost.serve("broken-rule.json", "2026.12.16-2");
        try {
            downloadRules();
            fail("a rule with an empty permission list was accepted");
        } catch (SignatureParseException refused) {
            assertEquals("Empty condition list", refused.getMessage());
        }
        assertEquals(4, dao.count());
    }

    @Test(expected = ProtocolException.class)
    public void plainHttpIsRefusedBeforeConnecting() throws IOException {
        new SecureUrlConnector().openSecureConnection(new URL("http://cdn.scanner.example/getbases/"));
    }
}
