/*
 * Checks the dex rule engine end to end. spyDex writes a one-class dex with dexlib2, and rule
 * turns an id and a set of method references into an AppInfo with one group holding one clause.
 * The test builds an APK for package com.spy that contains that dex. DexAnalyzer2 then scans it
 * with a scope naming that package and a callback that always returns false. Only the rule whose
 * method the code really calls may be reported, and coverage must be full.
 */
package com.melratia.trojanscanner.apkscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.scan2.AppInfo;
import app.scan2.DexAnalyzer2;
import app.scan2.DexScanScope;
import app.scan2.Group;
import app.scan2.IndexedPair;
import app.scan2.RuleGroups;
import app.scan5.BillingServiceHelper;

import com.melratia.trojanscanner.changes.DexScanResult;

import dexpattern.FileStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.jf.dexlib2.AccessFlags;
import org.jf.dexlib2.Opcode;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.immutable.ImmutableClassDef;
import org.jf.dexlib2.immutable.ImmutableDexFile;
import org.jf.dexlib2.immutable.ImmutableMethod;
import org.jf.dexlib2.immutable.ImmutableMethodImplementation;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction10x;
import org.jf.dexlib2.immutable.instruction.ImmutableInstruction35c;
import org.jf.dexlib2.immutable.reference.ImmutableMethodReference;
import org.jf.dexlib2.writer.pool.DexPool;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DexRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** classes.dex with Lcom/spy/Sms;->run()V reading an SMS body and opening an HTTP connection. */
    static byte[] spyDex(File dir) throws Exception {
        // Two registers: the first invoke uses v0 as the receiver of getMessageBody and the second
        // uses v1 as the receiver of connect, then the method returns void. The registers are
        // never set, since the dex is only scanned in this test.
        ImmutableMethodImplementation code = new ImmutableMethodImplementation(2, Arrays.asList(
                new ImmutableInstruction35c(Opcode.INVOKE_VIRTUAL, 1, 0, 0, 0, 0, 0,
                        new ImmutableMethodReference("Landroid/telephony/SmsMessage;", "getMessageBody", Collections.emptyList(), "Ljava/lang/String;")),
                new ImmutableInstruction35c(Opcode.INVOKE_VIRTUAL, 1, 1, 0, 0, 0, 0,
                        new ImmutableMethodReference("Ljava/net/HttpURLConnection;", "connect", Collections.emptyList(), "V")),
                new ImmutableInstruction10x(Opcode.RETURN_VOID)), null, null);
        ImmutableMethod run = new ImmutableMethod("Lcom/spy/Sms;", "run", Collections.emptyList(), "V",
                AccessFlags.PUBLIC.getValue(), null, null, code);
        ImmutableClassDef spy = new ImmutableClassDef("Lcom/spy/Sms;", AccessFlags.PUBLIC.getValue(), "Ljava/lang/Object;",
                null, null, null, null, Collections.singletonList(run));
        File dex = new File(dir, "gen.dex");
        // DexPool writes to a path, so the dex goes to gen.dex in the folder and is read back as
        // bytes for the APK.
        DexPool.writeTo(dex.getPath(), new ImmutableDexFile(Opcodes.getDefault(), Collections.singletonList(spy)));
        return Files.readAllBytes(dex.toPath());
    }

    static AppInfo rule(String id, String... invokesAll) {
        // The method references go in as a LinkedHashSet in the given order. The other FileStore
        // arguments, "Lcom/" and the single "network" entry, are the same for every rule built
        // here.
        FileStore source = new FileStore("Lcom/", new LinkedHashSet<>(Arrays.asList(invokesAll)), Collections.emptySet(),
                Collections.singleton("network"), null, null, null);
        ArrayList<IndexedPair> clauses = new ArrayList<>(Collections.singletonList(new IndexedPair(source, null, 0)));
        ArrayList<Group> groups = new ArrayList<>(Collections.singletonList(new Group("g", clauses)));
        // The id comes first and is what the analyzer reports back. "Family", "1", true and the
        // JSON "{}" are fixed for every rule.
        return new AppInfo(id, "Family", "1", true, new LinkedHashSet<>(), new LinkedHashMap<>(), groups, "{}");
    }

    @Test
    public void dexRuleMatchesCodeThatDoesWhatItDescribesAndOtherRuleDoesNot() throws Exception {
        File dir = tmp.newFolder("d");
        File apk = ApkScanTestApks.build(dir, ApkScanTestApks.manifest("com.spy", "<application/>"), spyDex(dir));
        // Only the first rule names a method that spyDex calls; MediaRecorder.start never appears
        // in the dex.
        ArrayList<AppInfo> rules = new ArrayList<>(Arrays.asList(
                rule("sms-forwarding", "Landroid/telephony/SmsMessage;->getMessageBody()Ljava/lang/String;"),
                rule("call-recorder", "Landroid/media/MediaRecorder;->start()V")));

        // The scope names com.spy, the APK's package, with two empty sets. BillingServiceHelper
        // hands the rule list to the analyzer.
        DexScanResult result = new DexAnalyzer2().analyze(Collections.singletonList(apk),
                new DexScanScope("com.spy", Collections.emptySet(), Collections.emptySet()), () -> false, new BillingServiceHelper(rules));

        List<RuleGroups> matched = result.ruleGroups;
        assertEquals(1, matched.size());
        // The matched rule's id is read back from the packageName field.
        assertEquals("sms-forwarding", matched.get(0).packageName);
        assertTrue(result.fullCoverage);
    }
}
