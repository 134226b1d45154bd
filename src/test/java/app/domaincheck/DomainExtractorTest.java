/*
 * Runs extractDomains and normalizeHost on fixed inputs. Hosts are lowercased, kept once in
 * first-seen order, and stripped of trailing dots and punctuation. IP literals, single labels and
 * leading hyphens are rejected, non-ASCII labels come out in their xn-- ASCII form, and a 21st
 * host is cut off and marks the result incomplete.
 */
package app.domaincheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Domain extraction for the link check: the hosts of the links in a text, normalized, each once. */
public class DomainExtractorTest {
    @Test
    public void extractsNormalizedHostsOnceAndDropsTrailingPunctuation() {
        DomainSearchResult result = DomainExtractorKt.extractDomains(
                "See https://Example.COM/path, then shop.example.org. and example.com!");
        // Example.COM and example.com collapse into one entry, and the period after example.org is
        // not taken as part of the host.
        assertEquals(Arrays.asList("example.com", "shop.example.org"), result.domains);
        assertFalse(result.incomplete);
    }

    @Test
    public void rejectsNumericAndSingleLabelHosts() {
        assertNull(DomainExtractorKt.normalizeHost("10.0.0.1"));
        assertNull(DomainExtractorKt.normalizeHost("localhost"));
        assertNull(DomainExtractorKt.normalizeHost("-bad.example"));
        assertEquals("xn--bcher-kva.example", DomainExtractorKt.normalizeHost("B\u00fccher.example."));
    }

    @Test
    public void moreThanTwentyHostsMarksTheResultIncomplete() {
        StringBuilder text = new StringBuilder();
        // This builds twenty-one distinct hosts, host0.example through host20.example, which is
        // one over the cap.
        for (int i = 0; i < 21; i++) {
            text.append("host").append(i).append(".example ");
        }
        DomainSearchResult result = DomainExtractorKt.extractDomains(text.toString());
        assertEquals(20, result.domains.size());
        assertTrue(result.incomplete);
    }
}
