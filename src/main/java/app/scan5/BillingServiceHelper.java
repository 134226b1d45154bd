package app.scan5;

import app.scan2.AppInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bundled DEX rule set (DexPatternUtils.parseRules) in file order. Other merged roles of this
 * name (quarantine callback, view holders, factories) are not written here yet.
 */
public final class BillingServiceHelper {
    public final List<AppInfo> rules;
    /** SHA-256 (hex) over the rules' JSON in order: it changes whenever the rule set does. */
    public final String payload;

    public BillingServiceHelper(ArrayList<AppInfo> rules) {
        this.rules = Collections.unmodifiableList(new ArrayList<>(rules));
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (AppInfo rule : rules) {
                digest.update(rule.version.getBytes(StandardCharsets.UTF_8));
                digest.update((byte) 0);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            this.payload = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 unavailable", e);
        }
    }
}
