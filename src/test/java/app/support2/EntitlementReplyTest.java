/*
 * Feeds CommonUtils.parseEntitlement a complete reply in the "expired" state. The resulting
 * Entitlement must grant nothing and carry no token. The same reply with a verdict object added
 * must be rejected with IllegalArgumentException.
 */
package app.support2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.billing.Entitlement;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Pro server reply check: an unentitled reply grants nothing, and it may not carry a lease or verdict. */
@RunWith(RobolectricTestRunner.class)
public class EntitlementReplyTest {
    /**
     * Passed to parseEntitlement as the expected installation and also placed in the reply's
     * installation_id, so the two match.
     */
    private static final String ID = "0b8f4a52-3d7e-4c1a-9f55-2d8e6b1c7a90";
    private static final long NOW = 1_800_000_000L;

    /**
     * Builds a new object on each call, so adding a verdict in the second case leaves the first
     * reply untouched. expires_at lies 10 before NOW, lease_until is 0, and binding is 64
     * characters.
     */
    private static JSONObject expiredReply() throws Exception {
        return new JSONObject().put("schema", 1).put("product_id", "trojan_scanner_pro").put("base_plan_id", "annual")
                .put("installation_id", ID).put("state", "expired").put("access_type", "google_play").put("test", false)
                .put("server_time", NOW).put("expires_at", NOW - 10).put("lease_until", 0)
                .put("binding", "ab".repeat(32)).put("checkout_allowed", true);
    }

    @Test
    public void expiredReplyIsNotEntitledAndMayNotCarryAVerdict() throws Exception {
        Entitlement entitlement = CommonUtils.parseEntitlement(expiredReply(), ID, NOW);
        assertFalse(entitlement.isEntitled());
        assertFalse(entitlement.isValid());
        assertNull(entitlement.token);
        // allowed stays true from the reply's checkout_allowed even though nothing is granted.
        assertTrue(entitlement.allowed);
        try {
            // The verdict carries a 64-character token that expires 60 after NOW. An unentitled
            // reply carrying it must throw, so reaching fail means it was accepted.
            CommonUtils.parseEntitlement(expiredReply().put("verdict", new JSONObject().put("token", "cd".repeat(32)).put("expires", NOW + 60)), ID, NOW);
            fail("an expired reply with a verdict token was accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
