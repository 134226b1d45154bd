/*
 * Scans the classes*.dex entries of a set of APK files and derives, for each method, which
 * sensitive data sources it reaches (SMS, contacts, call log, location, microphone), whether it
 * makes network calls and to which watched hosts, and which app components it disables. analyze
 * runs scanApks, first as an optional definitions-only counting pass and then as the full pass.
 * Each DEX buffer is checked by validateDexHeader and validateStrings before dexlib2 parses it.
 * scanMethods then gathers static constants and hands each method body to analyzeMethodBody, which
 * fills an AppScanState stored in the analyzer's classMap. collectEvidence and collectMatches walk
 * the call edges between retained methods, and the passes share the DexAnalyzer counters and its
 * checkBudget deadline across every file of the set.
 */
package app.scan2;

import app.scan5.BillingServiceHelper;

import com.melratia.trojanscanner.changes.DexScanResult;
import com.melratia.trojanscanner.parser.ApkZipFile;
import com.melratia.trojanscanner.parser.ZipEntryRecord;

import com.android.apksig.internal.zip.CentralDirectoryRecord;

import common.Failures;

import dexpattern.FileStore;

import org.jf.dexlib2.Opcode;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.dexbacked.DexBackedClassDef;
import org.jf.dexlib2.dexbacked.DexBackedDexFile;
import org.jf.dexlib2.dexbacked.DexBackedField;
import org.jf.dexlib2.dexbacked.DexBackedMethod;
import org.jf.dexlib2.dexbacked.reference.DexBackedStringReference;
import org.jf.dexlib2.iface.ExceptionHandler;
import org.jf.dexlib2.iface.MethodImplementation;
import org.jf.dexlib2.iface.TryBlock;
import org.jf.dexlib2.iface.instruction.DualReferenceInstruction;
import org.jf.dexlib2.iface.instruction.FiveRegisterInstruction;
import org.jf.dexlib2.iface.instruction.Instruction;
import org.jf.dexlib2.iface.instruction.NarrowLiteralInstruction;
import org.jf.dexlib2.iface.instruction.OffsetInstruction;
import org.jf.dexlib2.iface.instruction.OneRegisterInstruction;
import org.jf.dexlib2.iface.instruction.ReferenceInstruction;
import org.jf.dexlib2.iface.instruction.RegisterRangeInstruction;
import org.jf.dexlib2.iface.instruction.SwitchElement;
import org.jf.dexlib2.iface.instruction.SwitchPayload;
import org.jf.dexlib2.iface.instruction.TwoRegisterInstruction;
import org.jf.dexlib2.iface.instruction.formats.UnknownInstruction;
import org.jf.dexlib2.iface.reference.FieldReference;
import org.jf.dexlib2.iface.reference.MethodReference;
import org.jf.dexlib2.iface.reference.Reference;
import org.jf.dexlib2.iface.reference.StringReference;
import org.jf.dexlib2.iface.reference.TypeReference;
import org.jf.dexlib2.iface.value.EncodedValue;
import org.jf.dexlib2.iface.value.IntEncodedValue;
import org.jf.dexlib2.iface.value.StringEncodedValue;

import java.io.File;
import java.time.Clock;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.Adler32;

/** Android DEX executable-behavior oracle. */
public final class DexAnalyzer2 {

  /** Sorted, prefix-free rule descriptor prefixes, or the analysis limits. */
  public final Object pool;

  /**
   * Builds the sorted, prefix-free descriptor list from each rule whose debuggable flag is set.
   * For every group member, the first FileStore prefix and the second one (when present) go into a
   * TreeSet, which sorts them and drops duplicates. scanMethods later binary-searches this list to
   * decide which classes are retained when the method count is large.
   */
  public DexAnalyzer2(BillingServiceHelper billingServiceHelper) {
    this.pool = new ArrayList();
    TreeSet treeSet = new TreeSet();
    Iterator rules = billingServiceHelper.rules.iterator();
    while (true) {
      if (!rules.hasNext()) {
        // Keep only prefixes that are not already covered by a shorter kept prefix.
        String str = null;
        Iterator tree = treeSet.iterator();
        while (tree.hasNext()) {
          String str2 = (String) tree.next();
          // Sorted order places a prefix directly before every string that starts with it, so
          // comparing with the last kept entry is enough. For example, La/, La/b/, Lc/ keeps La/
          // and Lc/, because La/b/ starts with La/.
          if (str == null || !str2.startsWith(str)) {
            ((ArrayList) this.pool).add(str2);
            str = str2;
          }
        }
        return;
      }
      AppInfo rule = (AppInfo) rules.next();
      // Rules without the debuggable flag contribute no prefixes; collectMatches skips the same
      // rules.
      if (rule.debuggable) {
        Iterator groups = rule.components.iterator();
        while (groups.hasNext()) {
          Iterator it = ((Group) groups.next()).members.iterator();
          while (it.hasNext()) {
            IndexedPair pair = (IndexedPair) it.next();
            treeSet.add((String) pair.first.prefix);
            FileStore sink = pair.second;
            if (sink != null) {
              treeSet.add((String) sink.prefix);
            }
          }
        }
      }
    }
  }

  /**
   * Records the tracked fact for register i, or forgets it when entry is null, so a stale fact
   * from an earlier write never survives an unknown write. analyzeMethodBody routes every
   * single-register update through here.
   */
  public static void setRegisterInfo(HashMap hashMap, int i, PolicyEntry entry) {
    Integer valueOf = Integer.valueOf(i);
    if (entry != null) {
      hashMap.put(valueOf, entry);
    } else {
      hashMap.remove(valueOf);
    }
  }

  /**
   * Definitions-only pass used by analyze to size the APK set. It rejects a class descriptor
   * longer than 4096 chars and one already in the analyzer's visited set, which spans all DEX
   * files. It caps the distinct classes at 100,000 and the summed descriptor length at 4,194,304
   * chars. It counts every method into stringCount, allowing at most 500,000. No method body is
   * read here.
   */
  public static void checkClassDefinitions(DexBackedDexFile buffer, DexAnalyzer analyzer) throws InterruptedIOException {
    Iterator<? extends DexBackedClassDef> classes = buffer.getClasses().iterator();
    while (true) {
      if (classes.hasNext()) {
        DexBackedClassDef classDef = classes.next();
        analyzer.checkBudget();
        HashSet hashSet = analyzer.visited;
        String descriptor = classDef.getType();
        if (descriptor.length() <= 4096) {
          if (hashSet.add(descriptor)) {
            // Only newly seen descriptors add to mapSize, because a duplicate is rejected before
            // this line.
            analyzer.mapSize += (long) descriptor.length();
            if (hashSet.size() <= 100000 && analyzer.mapSize <= 4194304L) {
              Iterator it = classDef.getMethods().iterator();
              while (true) {
                if (it.hasNext()) {
                  DexBackedMethod encodedMethod = (DexBackedMethod) it.next();
                  analyzer.checkBudget();
                  // stringCount lives on the analyzer passed in. analyze reads it afterwards and
                  // compares it with 100,000 to choose prefix-limited analysis.
                  int i = analyzer.stringCount + 1;
                  analyzer.stringCount = i;
                  if (i > 500000) {
                    Failures.invalidInput("DEX method definition limit exceeded");
                    return;
                  }
                } else {
                  break;
                }
              }
            } else {
              Failures.invalidInput("DEX class definition limit exceeded");
              return;
            }
          } else {
            Failures.invalidInput("Duplicate DEX class definition");
            return;
          }
        } else {
          Failures.invalidInput("DEX class descriptor limit exceeded");
          return;
        }
      } else {
        return;
      }
    }
  }

  /** Returns the host of the address if it is one of the watched hosts. */
  public static Set resolveHosts(String str, DexScanScope ruleRegistry, boolean z) {
    // Returns an empty set for a null address or when the scope's third element, the watched host
    // set, is empty, so no parsing happens when nothing is watched.
    if (str == null || ((Set) ruleRegistry.third).isEmpty()) {
      return Collections.emptySet();
    }
    String host;
    if (z) {
      host = normalizeHost(str);
    } else {
      try {
        URI create = URI.create(str);
        if ("https".equalsIgnoreCase(create.getScheme()) || "http".equalsIgnoreCase(create.getScheme())) {
          host = normalizeHost(create.getHost());
        } else {
          host = null;
        }
      } catch (IllegalArgumentException e) {
        host = null;
      }
    }
    // The result holds at most one host, and only one that is in the watched set.
    return host != null && ((Set) ruleRegistry.third).contains(host) ? Collections.singleton(host) : Collections.emptySet();
  }

  /**
   * Evaluates each debuggable rule against the retained methods. A rule matches only if every
   * group matches, and a group matches only if every member finds a path. A member's candidates
   * are the methods whose signature starts with its first prefix. A candidate passing matchesRule
   * either forms the path alone (no sink) or starts a breadth-first search for a method passing
   * the sink. A matching group maps its name to its members' paths, concatenated in member order.
   */
  public static ArrayList collectMatches(DexAnalyzer analyzer) throws InterruptedIOException {
    ArrayList arrayList = new ArrayList();
    LinkedHashMap classMap = analyzer.classMap;
    // The TreeMap copy sorts signatures so that all signatures sharing a prefix form one
    // contiguous run starting at tailMap(prefix).
    TreeMap treeMap = new TreeMap(classMap);
    HashMap hashMap = new HashMap();
    for (AppInfo rule : (List<AppInfo>) analyzer.options.rules) {
      analyzer.checkBudget();
      if (!rule.debuggable) {
        continue;
      }
      LinkedHashMap linkedHashMap = new LinkedHashMap();
      boolean z = true;
      for (Group group : (List<Group>) rule.components) {
        ArrayList arrayList2 = new ArrayList();
        for (IndexedPair pair : (List<IndexedPair>) group.members) {
          FileStore spec = pair.first;
          String str = (String) spec.prefix;
          // Candidate lists are cached per prefix across all rules and members, so each prefix
          // range is scanned at most once.
          List candidates = (List) hashMap.get(str);
          if (candidates == null) {
            ArrayList arrayList4 = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>) treeMap.tailMap(str).entrySet()) {
              analyzer.countGraphNode();
              // The first key not starting with the prefix ends the run. For prefix La/, keys
              // La/A;->f()V and La/B;->g()V are taken and Lb/C;->h()V stops the loop.
              if (!((String) entry.getKey()).startsWith(str)) {
                break;
              }
              arrayList4.add((AppScanState) entry.getValue());
            }
            hashMap.put(str, arrayList4);
            candidates = arrayList4;
          }
          List path = null;
          Iterator it2 = candidates.iterator();
          candidateLoop:
          while (it2.hasNext()) {
            AppScanState state = (AppScanState) it2.next();
            analyzer.countGraphNode();
            FileStore sink = pair.second;
            if (!matchesRule(state, spec)) {
              continue;
            }
            // Without a sink, the first candidate that matches the spec is the whole path.
            if (sink == null) {
              path = Collections.singletonList(state.signature);
              break;
            }
            // Breadth-first search along call edges inside the same prefix for a method matching the sink.
            ArrayDeque arrayDeque = new ArrayDeque();
            arrayDeque.add(new NamedList(state.signature, Collections.singletonList(state.signature)));
            HashSet hashSet = new HashSet();
            hashSet.add(state.signature);
            while (!arrayDeque.isEmpty()) {
              analyzer.countGraphNode();
              NamedList item = (NamedList) arrayDeque.removeFirst();
              List itemPath = item.path;
              AppScanState current = (AppScanState) classMap.get(item.name);
              // The start node is tested against the sink as well, so a candidate that satisfies
              // both specs yields a one-element path.
              if (matchesRule(current, sink)) {
                path = itemPath;
                break candidateLoop;
              }
              // pair.count bounds path length: a node is expanded only while its path has at most
              // count methods. With count 2, the longest path found has 3 methods.
              if (itemPath.size() <= pair.count) {
                for (String str3 : (Set<String>) current.calls) {
                  analyzer.countGraphNode();
                  // Edges are followed only to retained methods under the member's first prefix.
                  // hashSet keeps a method from being queued twice within one search, which also
                  // stops cycles.
                  if (str3.startsWith(str) && classMap.containsKey(str3) && hashSet.add(str3)) {
                    ArrayList arrayList6 = new ArrayList(itemPath);
                    arrayList6.add(str3);
                    arrayDeque.addLast(new NamedList(str3, arrayList6));
                  }
                }
              }
            }
          }
          // One member without a path fails its group and so the whole rule. With z false, both
          // the member and group loops stop.
          if (path == null) {
            z = false;
            break;
          }
          arrayList2.addAll(path);
        }
        if (!z) {
          break;
        }
        // LinkedHashMap keeps the groups in rule order.
        linkedHashMap.put(group.name, arrayList2);
      }
      if (z) {
        arrayList.add(new RuleGroups(rule, linkedHashMap));
      }
    }
    return arrayList;
  }

  /**
   * Builds the Class->name:Type key under which scanMethods stores constant field values and
   * analyzeMethodBody looks them up. Each part may be at most 4096 chars, and the whole, including
   * the three separator chars, at most 8192. Example: La;, NAME and Ljava/lang/String; give
   * La;->NAME:Ljava/lang/String;.
   */
  public static String describeField(FieldReference fieldRef) {
    String declaringClass = fieldRef.getDefiningClass();
    String memberName = fieldRef.getName();
    String typeDescriptor = fieldRef.getType();
    if (declaringClass.length() <= 4096 && memberName.length() <= 4096 && typeDescriptor.length() <= 4096
            && declaringClass.length() + memberName.length() + typeDescriptor.length() + 3 <= 8192) {
      return declaringClass + "->" + memberName + ":" + typeDescriptor;
    }
    Failures.invalidInput("DEX field descriptor limit exceeded");
    return null;
  }

  /**
   * Pairs data-source access with network access reachable from the same entry point. It inverts
   * call edges into a caller map and seeds the entry set with methods whose own permission set is
   * non-empty. It adds callers up to three levels, then runs a breadth-first search from each
   * entry. Each distinct pairing of a reached permission with a reached network node becomes a
   * Report.
   */
  public static ArrayList collectEvidence(DexAnalyzer analyzer) throws InterruptedIOException {
    HashMap callers = new HashMap();
    LinkedHashMap classMap = analyzer.classMap;
    for (AppScanState state : (Collection<AppScanState>) classMap.values()) {
      for (String str : (Set<String>) state.calls) {
        analyzer.countGraphNode();
        // Only edges whose callee is itself retained are inverted; calls into framework or
        // unretained code are not part of the graph.
        if (classMap.containsKey(str)) {
          Set set = (Set) callers.get(str);
          if (set == null) {
            set = new LinkedHashSet();
            callers.put(str, set);
          }
          set.add(state.signature);
        }
      }
    }
    // The LinkedHashSet keeps insertion order, so sources are handled before their callers, level
    // by level.
    LinkedHashSet linkedHashSet = new LinkedHashSet();
    ArrayList arrayList = new ArrayList();
    for (AppScanState state : (Collection<AppScanState>) classMap.values()) {
      if (!state.permissions.isEmpty()) {
        linkedHashSet.add(state.signature);
        arrayList.add(state.signature);
      }
    }
    // Extend the entry points up to three caller levels.
    int i = 0;
    // If A calls B and B calls source S, round one adds B and round two adds A. Each round expands
    // only the callers that were new in the previous round.
    while (i < 3) {
      ArrayList arrayList2 = new ArrayList();
      for (String str3 : (List<String>) arrayList) {
        Set set2 = (Set) callers.get(str3);
        if (set2 != null) {
          for (String str4 : (Set<String>) set2) {
            analyzer.countGraphNode();
            if (linkedHashSet.add(str4)) {
              arrayList2.add(str4);
            }
          }
        }
      }
      i++;
      arrayList = arrayList2;
    }
    ArrayList arrayList3 = new ArrayList();
    HashSet hashSet2 = new HashSet();
    for (String entrypoint : (Set<String>) linkedHashSet) {
      analyzer.checkBudget();
      EnumMap permissionPaths = new EnumMap(Permission.class);
      ArrayList networkNodes = new ArrayList();
      TreeSet set3 = new TreeSet();
      ArrayDeque arrayDeque = new ArrayDeque();
      arrayDeque.add(new NamedList(entrypoint, Collections.singletonList(entrypoint)));
      HashSet hashSet3 = new HashSet();
      hashSet3.add(entrypoint);
      while (!arrayDeque.isEmpty()) {
        analyzer.countGraphNode();
        NamedList item = (NamedList) arrayDeque.removeFirst();
        String str5 = item.name;
        List list = item.path;
        AppScanState state = (AppScanState) classMap.get(str5);
        for (Permission permission : (Iterable<Permission>) state.permissions) {
          // Breadth-first order visits nodes by path length, so the first path recorded for a
          // permission is a shortest one from this entry.
          if (!permissionPaths.containsKey(permission)) {
            permissionPaths.put(permission, list);
          }
        }
        if (state.network) {
          networkNodes.add(item);
        }
        set3.addAll(state.disabledComponents);
        // Paths grow only while they hold fewer than 4 methods, so the search goes at most three
        // call edges from the entry.
        if (list.size() < 4) {
          for (String str6 : (Set<String>) state.calls) {
            analyzer.countGraphNode();
            if (classMap.containsKey(str6) && hashSet3.add(str6)) {
              ArrayList arrayList5 = new ArrayList(list);
              arrayList5.add(str6);
              arrayDeque.addLast(new NamedList(str6, arrayList5));
            }
          }
        }
      }
      for (Map.Entry entry : (Set<Map.Entry>) permissionPaths.entrySet()) {
        for (int i2 = 0; i2 < networkNodes.size(); i2++) {
          NamedList networkNode = (NamedList) networkNodes.get(i2);
          StringBuilder sb = new StringBuilder();
          // The dedup key combines the entry, the permission, the last method of the permission
          // path, the network node and the disabled-component set. Equal combinations reached
          // through different intermediate paths therefore yield one report across all entries.
          sb.append(entrypoint).append("|").append(entry.getKey()).append("|").append((String) ((List) entry.getValue()).get(((List) entry.getValue()).size() - 1)).append("|").append(networkNode.name).append("|").append(set3);
          if (hashSet2.add(sb.toString())) {
            // At most 64 distinct reports are kept; a 65th is reported as invalid input.
            if (arrayList3.size() >= 64) {
              Failures.invalidInput("DEX evidence limit exceeded");
              return null;
            }
            arrayList3.add(new Report(entrypoint, (Permission) entry.getKey(), (List) entry.getValue(), networkNode.path, ((AppScanState) classMap.get(networkNode.name)).hosts, set3));
          }
        }
      }
    }
    return arrayList3;
  }

  /**
   * Turns a component class name into a dotted name relative to package str. A descriptor like
   * Lcom/a/B; first becomes com.a.B, and a name containing a dot but not starting with one stays
   * as is. With package com.x, ".Main" gives com.x.Main and "Main" gives com.x.Main, while
   * "org.y.Z" stays. Null or empty names give null, and so do relative names when the package is
   * empty.
   */
  public static String resolveClassName(String str, String str2) {
    String substring;
    if (str2 == null || str2.isEmpty()) {
      return null;
    }
    if (str2.startsWith("L") && str2.endsWith(";")) {
      substring = str2.substring(1, str2.length() - 1).replace('/', '.');
    } else {
      substring = str2;
    }
    if (substring.startsWith(".")) {
      if (!str.isEmpty()) {
        return str + substring;
      }
      return null;
    } else if (substring.contains(".")) {
      return substring;
    } else {
      if (!str.isEmpty()) {
        return str + "." + substring;
      }
      return null;
    }
  }

  /**
   * Lower-cases with the root locale and strips one trailing dot. It then accepts only letters,
   * digits, dots and hyphens, starting and ending with a letter or digit. The 253-char limit is
   * checked before the dot is stripped. Example: "Example.COM." gives example.com, while "-a.com"
   * and "a_b.com" give null.
   */
  public static String normalizeHost(String str) {
    if (str == null || str.isEmpty() || str.length() > 253) {
      return null;
    }
    String lowerCase = str.toLowerCase(Locale.ROOT);
    if (lowerCase.endsWith(".")) {
      lowerCase = lowerCase.substring(0, lowerCase.length() - 1);
    }
    return lowerCase.matches("[a-z0-9](?:[a-z0-9.-]*[a-z0-9])?") ? lowerCase : null;
  }

  /**
   * Checks one retained method against a FileStore spec, and every test must pass. The tests are:
   * signature prefix, optional exact signature, all requiredCalls present, at least one anyCalls
   * entry when that set is non-empty, optional parameter list, optional return type, then the
   * named conditions over the method's own facts.
   */
  public static boolean matchesRule(AppScanState state, FileStore fileStore) {
    String str = state.signature;
    Set set = state.calls;
    AbstractCollection set2 = state.permissions;
    String descriptorPrefix = (String) fileStore.prefix;
    String returnType = (String) fileStore.returnType;
    List paramTypes = (List) fileStore.paramTypes;
    Set anyCalls = (Set) fileStore.anyCalls;
    if (!str.startsWith(descriptorPrefix)) {
      return false;
    }
    String exactName = (String) fileStore.exactName;
    if (exactName != null && !exactName.equals(str)) {
      return false;
    }
    if (!set.containsAll((Set) fileStore.requiredCalls) || (!anyCalls.isEmpty() && Collections.disjoint(set, anyCalls))) {
      return false;
    }
    if (paramTypes != null) {
      StringBuilder sb = new StringBuilder("(");
      Iterator it = paramTypes.iterator();
      while (it.hasNext()) {
        sb.append((String) it.next());
      }
      sb.append(')');
      int indexOf = str.indexOf(40);
      if (indexOf < 0) {
        return false;
      }
      if (!str.regionMatches(indexOf, sb.toString(), 0, sb.length())) {
        return false;
      }
    }
    // The return type must directly follow the closing parenthesis at the end, e.g. )V for a void
    // method.
    if (returnType != null && !str.endsWith(")".concat(returnType))) {
      return false;
    }
    // Condition names not listed below are ignored. Each listed one checks a fact recorded on this
    // method only, not on methods it calls.
    for (String str2 : (Set<String>) fileStore.conditions) {
      if (str2.equals("own_launcher_disabled") && state.disabledComponents.isEmpty()) {
        return false;
      }
      if (str2.equals("network") && !state.network) {
        return false;
      }
      if (str2.equals("provider_sms") && !set2.contains(Permission.SMS)) {
        return false;
      }
      if (str2.equals("provider_contacts") && !set2.contains(Permission.CONTACTS)) {
        return false;
      }
      if (str2.equals("provider_call_log") && !set2.contains(Permission.CALL_LOG)) {
        return false;
      }
      if (str2.equals("location") && !set2.contains(Permission.LOCATION)) {
        return false;
      }
      if (str2.equals("microphone") && !set2.contains(Permission.MICROPHONE)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Opens each APK in turn, after checking that it is a regular file. It processes entries named
   * classes.dex or classesN.dex, where N is 2 or more without a leading zero. Each such DEX is
   * size-checked, read, validated and parsed before the definitions-only or full method pass runs.
   * The APK is closed in finally even when a limit or validation step throws.
   */
  public static void scanApks(List list, DexAnalyzer analyzer, boolean definitionsOnly) throws IOException {
    for (File file : (List<File>) list) {
      analyzer.checkBudget();
      if (file == null || !file.isFile()) {
        Failures.invalidInput("APK unavailable");
        return;
      }
      // The analyzer's checkBudget is passed to ApkZipFile as a callback.
      ApkZipFile apkFile = new ApkZipFile(file, analyzer::checkBudget);
      try {
        // This set tracks DEX entry names within one APK only. Duplicates across APKs surface
        // later as duplicate class descriptors or method signatures.
        HashSet hashSet = new HashSet();
        for (ZipEntryRecord jarEntry : (List<ZipEntryRecord>) apkFile.entries) {
          analyzer.checkBudget();
          CentralDirectoryRecord zipHeader = jarEntry.entry;
          String str = zipHeader.getName();
          // These two markers record stub-related entries for the bootstrap check analyze runs
          // after both passes.
          if (zipHeader.getName().equals("assets/.jgapp")) {
            analyzer.flagged = true;
          }
          if (str.startsWith("assets/libjiagu") && str.endsWith(".so")) {
            analyzer.truncated = true;
          }
          if (str.matches("classes(?:[2-9]|[1-9][0-9]+)?\\.dex")) {
            if (!hashSet.add(str) || jarEntry.entry.getName().endsWith("/")) {
              throw new IOException("Duplicate/invalid DEX entry");
            }
            // fieldCount counts DEX files across the whole APK set, up to 32. analyze treats zero
            // as no executable DEX.
            int i = analyzer.fieldCount + 1;
            analyzer.fieldCount = i;
            if (i > 32) {
              throw new IOException("DEX file limit exceeded");
            }
            long j = zipHeader.getUncompressedSize();
            // The per-file cap is the smaller of 50,331,648 bytes and what remains of the
            // 67,108,864-byte total tracked in typeCount. After 40,000,000 bytes, a file may have
            // at most 27,108,864. The declared size is checked first, and readEntryBytes gets the
            // same cap.
            int min = Math.min(50331648, 67108864 - analyzer.typeCount);
            if (j < 0 || j > min) {
              throw new IOException("DEX byte limit exceeded");
            }
            byte[] readEntryBytes = apkFile.readEntryBytes(jarEntry, min);
            analyzer.typeCount += readEntryBytes.length;
            // Both validations run before DexBackedDexFile is built, so dexlib2 only parses
            // buffers whose header, sections and strings passed these checks.
            validateDexHeader(readEntryBytes);
            validateStrings(readEntryBytes, analyzer);
            DexBackedDexFile buffer = new DexBackedDexFile(Opcodes.getDefault(), readEntryBytes);
            if (definitionsOnly) {
              checkClassDefinitions(buffer, analyzer);
            } else {
              scanMethods(buffer, analyzer);
            }
          }
        }
      } finally {
        apkFile.close();
      }
    }
  }

  /**
   * Makes two passes over one DEX file. The first maps the key of each static field with access
   * flag 16 and a String or int initial value to a PolicyEntry holding that value, so a later sget
   * of it yields the constant; equal strings share one instance via interned. The second counts
   * methods against a limit and skips those without a code item. It then either only validates a
   * body outside the rule prefixes or builds an AppScanState for it.
   */
  public static void scanMethods(DexBackedDexFile buffer, DexAnalyzer analyzer) throws IOException {
    HashMap typeCache = analyzer.typeCache;
    HashMap fieldValues = new HashMap();
    HashMap interned = new HashMap();
    // First pass: collect constant values of static final fields.
    Iterator<? extends DexBackedClassDef> classes = buffer.getClasses().iterator();
    while (classes.hasNext()) {
      DexBackedClassDef classDef = classes.next();
      analyzer.checkBudget();
      Iterable fields = classDef.getStaticFields();
      for (DexBackedField dexMemberEntry : (Iterable<DexBackedField>) fields) {
        int flags = dexMemberEntry.getAccessFlags();
        EncodedValue row = dexMemberEntry.getInitialValue();
        if ((flags & 16) != 0) {
          if (row instanceof StringEncodedValue) {
            String description = describeField(dexMemberEntry);
            String str = ((StringEncodedValue) row).getValue();
            // Both the key length and the string text are charged to the analyzer's budgets before
            // the constant is stored.
            analyzer.countDescriptorChars(description.length());
            analyzer.countText(str);
            String existing = (String) interned.get(str);
            if (existing == null) {
              interned.put(str, str);
            } else {
              str = existing;
            }
            PolicyEntry entry = new PolicyEntry();
            entry.packageName = str;
            fieldValues.put(description, entry);
          } else if (row instanceof IntEncodedValue) {
            String description = describeField(dexMemberEntry);
            analyzer.countDescriptorChars(description.length());
            int value = ((IntEncodedValue) row).getValue();
            PolicyEntry entry = new PolicyEntry();
            entry.sdkVersion = value;
            fieldValues.put(description, entry);
          }
          // fieldValues is local to this DEX file, so the 100,000-constant limit applies per file.
          if (fieldValues.size() > 100000) {
            Failures.invalidInput("DEX constant limit exceeded");
            return;
          }
        }
      }
    }
    // Second pass: validate and analyze method bodies.
    Map classMap = analyzer.classMap;
    // typeCache maps this file's DEX string indexes to decoded text. Indexes only mean something
    // within one file, so the cache is cleared before and after the pass.
    typeCache.clear();
    Iterator<? extends DexBackedClassDef> classes2 = buffer.getClasses().iterator();
    while (classes2.hasNext()) {
      DexBackedClassDef classDef2 = classes2.next();
      analyzer.checkBudget();
      Iterator it = classDef2.getMethods().iterator();
      while (it.hasNext()) {
        DexBackedMethod encodedMethod = (DexBackedMethod) it.next();
        analyzer.checkBudget();
        // In prefix-limited mode up to 500,000 methods are counted, otherwise 100,000. The count
        // spans all DEX files handled by this analyzer.
        int limit = analyzer.skipped ? 500000 : 100000;
        analyzer.stringCount += 1;
        if (analyzer.stringCount > limit) {
          Failures.invalidInput("DEX method limit exceeded");
          return;
        }
        MethodImplementation codeItem = encodedMethod.getImplementation();
        if (codeItem == null) {
          continue;
        }
        if (analyzer.skipped) {
          // Outside the rule prefixes methods are only validated, not retained.
          DexAnalyzer2 prefixIndex = analyzer.decoder;
          String descriptor = classDef2.getType();
          ArrayList prefixes = (ArrayList) prefixIndex.pool;
          // binarySearch locates the greatest prefix not after the descriptor; on a miss,
          // -(result)-2 is the index just before the insertion point. With [La/, Lc/] and Lb/X;,
          // the result -2 maps to index 0 (La/), which Lb/X; does not start with, so the class is
          // outside. The list is prefix-free, so only that neighbour can be a prefix.
          int binarySearch = Collections.binarySearch(prefixes, descriptor);
          if (binarySearch < 0) {
            binarySearch = (-binarySearch) - 2;
          }
          if ((binarySearch < 0 || !descriptor.startsWith((String) prefixes.get(binarySearch)))
                  && !classDef2.getType().equals("Lcom/stub/StubApp;")) {
            // With a null state the body is only validated; no facts are tracked and nothing
            // enters classMap.
            analyzeMethodBody(codeItem, null, fieldValues, analyzer);
            continue;
          }
        }
        String signature = analyzer.buildMethodSignature(encodedMethod);
        // A signature already in classMap, from this or an earlier DEX in the set, is rejected,
        // and at most 100,000 methods are retained.
        if (!classMap.containsKey(signature)) {
          int size = classMap.size();
          if (size < 100000) {
            // The state enters classMap only after analyzeMethodBody returns.
            AppScanState state = new AppScanState(signature);
            analyzeMethodBody(codeItem, state, fieldValues, analyzer);
            classMap.put(signature, state);
          } else {
            Failures.invalidInput("DEX retained method limit exceeded");
            return;
          }
        } else {
          Failures.invalidInput("Duplicate executable method in APK set");
          return;
        }
      }
    }
    typeCache.clear();
  }

  /**
   * Decodes the instructions, then checks structure: every branch, switch case and exception
   * handler target must land on an instruction start, and every try range must fit the code. With
   * a non-null state, a single forward pass tracks facts per register: string or int constants,
   * class types, provider permissions, component names and watched hosts. Recognized framework and
   * library calls turn these facts into permissions, disabled components, network use and hosts on
   * the state.
   */
  public static void analyzeMethodBody(MethodImplementation codeItem, AppScanState state, HashMap fieldValues, DexAnalyzer analyzer) throws IOException {
    ArrayList instructions = new ArrayList();
    HashMap instructionsByOffset = new HashMap();
    HashSet branchTargets = new HashSet();
    Iterator it;
    int codeUnits = 0;
    try {
      it = codeItem.getInstructions().iterator();
      while (it.hasNext()) {
        Instruction instruction = (Instruction) it.next();
        // protoCount caps decoded instructions at 2,000,000 per analyzer, and a method may hold at
        // most 65,536. checkBudget runs once every 1024 instructions.
        analyzer.protoCount += 1;
        if (analyzer.protoCount <= 2000000 && instructions.size() < 65536) {
          if ((analyzer.protoCount & 1023) == 0) {
            analyzer.checkBudget();
          }
          // Unknown opcodes and odex-only opcodes are rejected, and every referenced item is
          // validated before use.
          if (instruction instanceof UnknownInstruction || instruction.getOpcode().odexOnly()) {
            Failures.invalidInput("Unsupported DEX instruction");
            return;
          }
          try {
            if (instruction instanceof ReferenceInstruction) {
              ((ReferenceInstruction) instruction).getReference().validateReference();
            }
            if (instruction instanceof DualReferenceInstruction) {
              ((DualReferenceInstruction) instruction).getReference2().validateReference();
            }
          } catch (Reference.InvalidReferenceException e) {
            throw new IOException("Invalid DEX instruction reference", e);
          }
          instructions.add(instruction);
          // Offsets are counted in 16-bit code units, and this map, keyed by each instruction's
          // start, is used to validate targets.
          instructionsByOffset.put(Integer.valueOf(codeUnits), instruction);
          if (instruction instanceof OffsetInstruction) {
            // Branch offsets are relative to the branching instruction, so a goto of +5 at unit 10
            // targets unit 15.
            branchTargets.add(Integer.valueOf(((OffsetInstruction) instruction).getCodeOffset() + codeUnits));
          }
          codeUnits += instruction.getCodeUnits();
        } else {
          Failures.invalidInput("DEX instruction limit exceeded");
          return;
        }
      }
    } catch (RuntimeException e) {
      // dexlib2 reports malformed code items as unchecked exceptions.
      throw new IOException("Invalid DEX code item", e);
    }
    // Switch targets are branch targets as well.
    int switchOffset = 0;
    for (int index = 0; index < instructions.size(); index++) {
      Instruction instruction = (Instruction) instructions.get(index);
      if (instruction.getOpcode() == Opcode.PACKED_SWITCH || instruction.getOpcode() == Opcode.SPARSE_SWITCH) {
        // The payload lies at the switch's offset relative to the switch instruction, and each
        // case offset is relative to the switch instruction as well, not to the payload.
        Instruction payloadInstruction = (Instruction) instructionsByOffset.get(Integer.valueOf(((OffsetInstruction) instruction).getCodeOffset() + switchOffset));
        if (!(payloadInstruction instanceof SwitchPayload)) {
          Failures.invalidInput("Invalid switch payload");
          return;
        }
        for (SwitchElement switchCaseEntry : ((SwitchPayload) payloadInstruction).getSwitchElements()) {
          branchTargets.add(Integer.valueOf(switchCaseEntry.getOffset() + switchOffset));
        }
      }
      switchOffset += instruction.getCodeUnits();
    }
    for (TryBlock<? extends ExceptionHandler> tryBlock : codeItem.getTryBlocks()) {
      int startAddress = tryBlock.getStartCodeAddress();
      // A try range must start at 0 or later and end within the code. Start 4 with 6 units needs
      // at least 10 code units. Handler addresses become branch targets too.
      if (startAddress >= 0 && tryBlock.getCodeUnitCount() + startAddress <= codeUnits) {
        for (ExceptionHandler handler : tryBlock.getExceptionHandlers()) {
          branchTargets.add(Integer.valueOf(handler.getHandlerCodeAddress()));
        }
        continue;
      }
      Failures.invalidInput("Invalid DEX try block");
      return;
    }
    // A target not at an instruction start, such as the middle of a two-unit instruction, fails
    // the method.
    for (Integer target : (HashSet<Integer>) branchTargets) {
      if (!instructionsByOffset.containsKey(target)) {
        Failures.invalidInput("Invalid DEX branch target");
        return;
      }
    }
    if (state != null) {
      AbstractCollection policyEntryPermission = state.permissions;
      // regToPolicyEntry maps register numbers to tracked facts. lastResult holds the fact an
      // invoke produced, for a following move-result.
      HashMap regToPolicyEntry = new HashMap();
      PolicyEntry lastResult = null;
      int bytecodeOffset = 0;
      for (int index = 0; index < instructions.size(); index++) {
        Instruction instruction = (Instruction) instructions.get(index);
        String opcode = instruction.getOpcode().name;
        // Register values are unknown where control flow may join.
        if (branchTargets.contains(Integer.valueOf(bytecodeOffset))) {
          regToPolicyEntry.clear();
          lastResult = null;
        }
        dataflow:
        {
          // Only an invoke leaves lastResult set past its own step, because every other branch of
          // this block ends by clearing it at the end. A move-result therefore picks up a fact
          // only right after an invoke.
          if (opcode.startsWith("move-result")) {
            setRegisterInfo(regToPolicyEntry, ((OneRegisterInstruction) instruction).getRegisterA(), lastResult);
          } else if ((opcode.startsWith("move-object") || opcode.equals("move") || opcode.startsWith("move/from") || opcode.startsWith("move/16"))
                  && instruction instanceof TwoRegisterInstruction) {
            setRegisterInfo(regToPolicyEntry, ((OneRegisterInstruction) instruction).getRegisterA(), (PolicyEntry) regToPolicyEntry.get(Integer.valueOf(((TwoRegisterInstruction) instruction).getRegisterB())));
          } else if (opcode.equals("const-string") || opcode.equals("const-string/jumbo")) {
            int regNum = ((OneRegisterInstruction) instruction).getRegisterA();
            StringReference stringRef = (StringReference) ((ReferenceInstruction) instruction).getReference();
            HashMap typeCache = analyzer.typeCache;
            Integer stringIndex;
            // Decoded strings are cached by their DEX string index, so each string is decoded and
            // charged to the budget once per file.
            if (stringRef instanceof DexBackedStringReference) {
              stringIndex = ((DexBackedStringReference) stringRef).stringIndex;
            } else {
              stringIndex = null;
            }
            String text;
            if (stringIndex == null) {
              text = null;
            } else {
              text = (String) typeCache.get(stringIndex);
            }
            if (text == null) {
              text = stringRef.getString();
              analyzer.countText(text);
              if (stringIndex != null) {
                typeCache.put(stringIndex, text);
              }
            }
            PolicyEntry entry = new PolicyEntry();
            entry.packageName = text;
            setRegisterInfo(regToPolicyEntry, regNum, entry);
          } else if (opcode.equals("const-class")) {
            int regNum = ((OneRegisterInstruction) instruction).getRegisterA();
            String typeName = ((TypeReference) ((ReferenceInstruction) instruction).getReference()).getType();
            PolicyEntry entry = new PolicyEntry();
            // The class descriptor is kept in name; the two-argument ComponentName constructor
            // uses it as the class.
            entry.name = typeName;
            setRegisterInfo(regToPolicyEntry, regNum, entry);
          } else if (opcode.equals("new-instance")) {
            int regNum = ((OneRegisterInstruction) instruction).getRegisterA();
            ((TypeReference) ((ReferenceInstruction) instruction).getReference()).getType();
            // A fresh empty entry gives the new object a fact that its constructor and later calls
            // can annotate, since for instance calls lastResult starts as the receiver's entry.
            setRegisterInfo(regToPolicyEntry, regNum, new PolicyEntry());
          } else if (opcode.startsWith("const") && instruction instanceof NarrowLiteralInstruction) {
            int regNum = ((OneRegisterInstruction) instruction).getRegisterA();
            int limit = ((NarrowLiteralInstruction) instruction).getNarrowLiteral();
            PolicyEntry entry = new PolicyEntry();
            // Narrow int literals are kept in sdkVersion, which later calls read as an integer
            // argument, such as an audio source or component state.
            entry.sdkVersion = limit;
            setRegisterInfo(regToPolicyEntry, regNum, entry);
          } else {
            boolean isStaticGet = opcode.startsWith("sget");
            Permission smsPermission = Permission.SMS;
            Permission contactsPermission = Permission.CONTACTS;
            Permission callLogPermission = Permission.CALL_LOG;
            if (isStaticGet && instruction instanceof ReferenceInstruction) {
              FieldReference cfg = (FieldReference) ((ReferenceInstruction) instruction).getReference();
              Permission providerPermission = smsPermission;
              // A static get of a Uri field whose name starts with CONTENT_URI is mapped by its
              // declaring class. Telephony$Sms and its nested classes give SMS, ContactsContract$
              // and Contacts$ nested classes give CONTACTS, and CallLog$Calls gives CALL_LOG.
              if (cfg.getType().equals("Landroid/net/Uri;") && cfg.getName().startsWith("CONTENT_URI")) {
                String declaringClass = cfg.getDefiningClass();
                if (!declaringClass.equals("Landroid/provider/Telephony$Sms;") && !declaringClass.startsWith("Landroid/provider/Telephony$Sms$")) {
                  if (declaringClass.startsWith("Landroid/provider/ContactsContract$") || declaringClass.startsWith("Landroid/provider/Contacts$")) {
                    providerPermission = contactsPermission;
                  } else if (declaringClass.equals("Landroid/provider/CallLog$Calls;")) {
                    providerPermission = callLogPermission;
                  } else {
                    providerPermission = null;
                  }
                }
              } else {
                providerPermission = null;
              }
              int regNum = ((OneRegisterInstruction) instruction).getRegisterA();
              PolicyEntry entry;
              if (providerPermission == null) {
                // Other static gets take the constant scanMethods recorded for that exact field,
                // or null when none was recorded.
                entry = (PolicyEntry) fieldValues.get(describeField(cfg));
              } else {
                entry = new PolicyEntry();
                entry.permission = providerPermission;
              }
              setRegisterInfo(regToPolicyEntry, regNum, entry);
            } else {
              if (opcode.startsWith("invoke-") && instruction instanceof ReferenceInstruction) {
                ReferenceInstruction configured = (ReferenceInstruction) instruction;
                if (configured.getReference() instanceof MethodReference) {
                  MethodReference methodRef = (MethodReference) configured.getReference();
                  // The call edge is added to the method's calls. Only new edges count toward the
                  // 1,000,000-edge limit shared by the analyzer.
                  if (state.calls.add(analyzer.buildMethodSignature(methodRef))) {
                    int annotationCount = analyzer.annotationCount + 1;
                    analyzer.annotationCount = annotationCount;
                    if (annotationCount > 1000000) {
                      Failures.invalidInput("DEX retained call edge limit exceeded");
                      return;
                    }
                  }
                  // Argument facts follow register order, with null wherever a register has no
                  // tracked fact.
                  ArrayList arguments = new ArrayList();
                  if (instruction instanceof FiveRegisterInstruction) {
                    FiveRegisterInstruction indexed = (FiveRegisterInstruction) instruction;
                    // Register arguments are taken in this fixed order; getRegisterCount is at most 5
                    // here.
                    int[] orders = new int[5];
                    orders[0] = indexed.getRegisterC();
                    orders[1] = indexed.getRegisterD();
                    orders[2] = indexed.getRegisterE();
                    orders[3] = indexed.getRegisterF();
                    orders[4] = indexed.getRegisterG();
                    for (int i = 0; i < indexed.getRegisterCount(); i++) {
                      arguments.add((PolicyEntry) regToPolicyEntry.get(Integer.valueOf(orders[i])));
                    }
                  } else if (instruction instanceof RegisterRangeInstruction) {
                    RegisterRangeInstruction timed = (RegisterRangeInstruction) instruction;
                    for (int i = 0; i < timed.getRegisterCount(); i++) {
                      // Range calls use consecutive registers starting at getStartRegister().
                      arguments.add((PolicyEntry) regToPolicyEntry.get(Integer.valueOf(timed.getStartRegister() + i)));
                    }
                  }
                  boolean isStatic = opcode.startsWith("invoke-static");
                  DexScanScope ruleRegistry = analyzer.source;
                  String declaringClass = methodRef.getDefiningClass();
                  String memberName = methodRef.getName();
                  // For instance calls the receiver is the first argument.
                  if (isStatic) {
                    lastResult = null;
                  } else {
                    // For instance calls, lastResult starts as the receiver's fact, so
                    // constructors and builder calls can update the receiver in place. firstArg
                    // and secondArg skip the receiver: for an invoke-virtual on v3, v4, v5,
                    // firstArg is v4's fact and secondArg v5's.
                    lastResult = arguments.size() > 0 ? (PolicyEntry) arguments.get(0) : null;
                  }
                  int argIndex = isStatic ? 0 : 1;
                  PolicyEntry firstArg;
                  if (argIndex < arguments.size()) {
                    firstArg = (PolicyEntry) arguments.get(argIndex);
                  } else {
                    firstArg = null;
                  }
                  argIndex++;
                  PolicyEntry secondArg;
                  if (argIndex < arguments.size()) {
                    secondArg = (PolicyEntry) arguments.get(argIndex);
                  } else {
                    secondArg = null;
                  }
                  if (declaringClass.equals("Landroid/net/Uri;") && memberName.equals("parse") && firstArg != null) {
                    Permission uriPermission = callLogPermission;
                    String uriText = firstArg.packageName;
                    if (uriText != null) {
                      try {
                        URI create = URI.create(uriText);
                        if ("content".equals(create.getScheme())) {
                          String host = create.getHost();
                          if ("sms".equals(host) || "mms-sms".equals(host)) {
                            uriPermission = smsPermission;
                          } else if ("com.android.contacts".equals(host) || "contacts".equals(host)) {
                            uriPermission = contactsPermission;
                          } else if (!"call_log".equals(create.getAuthority())) {
                            uriPermission = null;
                          }
                        } else {
                          uriPermission = null;
                        }
                      } catch (IllegalArgumentException e) {
                        uriPermission = null;
                      }
                    } else {
                      uriPermission = null;
                    }
                    lastResult = new PolicyEntry();
                    lastResult.permission = uriPermission;
                  } else {
                    // For ContentResolver.query, firstArg is the Uri. A permission attached to it
                    // by Uri.parse or a CONTENT_URI field is credited to this method.
                    if (declaringClass.equals("Landroid/content/ContentResolver;") && memberName.equals("query") && firstArg != null) {
                      Permission queried = firstArg.permission;
                      if (queried != null) {
                        policyEntryPermission.add(queried);
                      }
                    }
                    // These location calls add LOCATION no matter what their arguments are.
                    if (declaringClass.equals("Landroid/location/LocationManager;")
                            && (memberName.equals("getLastKnownLocation") || memberName.equals("getCurrentLocation") || memberName.equals("requestLocationUpdates"))
                            || (declaringClass.equals("Lcom/google/android/gms/location/FusedLocationProviderClient;") || declaringClass.equals("Lcom/google/android/gms/location/FusedLocationProviderApi;"))
                            && (memberName.equals("getLastLocation") || memberName.equals("getCurrentLocation") || memberName.equals("requestLocationUpdates"))) {
                      policyEntryPermission.add(Permission.LOCATION);
                    }
                    // setAudioSource with a known non-zero int marks the recorder's entry. start
                    // then adds MICROPHONE only for that same marked entry, so both calls must
                    // reach a tracked recorder within one straight-line region.
                    if (declaringClass.equals("Landroid/media/MediaRecorder;") && memberName.equals("setAudioSource") && lastResult != null && firstArg != null) {
                      Integer source = firstArg.sdkVersion;
                      if (source != null && source.intValue() != 0) {
                        lastResult.enabled = true;
                      }
                    }
                    if (declaringClass.equals("Landroid/media/MediaRecorder;") && memberName.equals("start") && lastResult != null && lastResult.enabled) {
                      policyEntryPermission.add(Permission.MICROPHONE);
                    }
                    if (declaringClass.equals("Landroid/media/AudioRecord;") && (memberName.equals("read") || memberName.equals("startRecording"))) {
                      policyEntryPermission.add(Permission.MICROPHONE);
                    }
                    // The (String, String) form counts only when the first string equals the
                    // scope's package in ruleRegistry.first. Other two-argument forms take the
                    // class from a const-class or a string. With package com.x, new
                    // ComponentName(ctx, ".Launcher") labels the receiver com.x.Launcher.
                    if (declaringClass.equals("Landroid/content/ComponentName;") && memberName.equals("<init>") && lastResult != null) {
                      List paramTypes = methodRef.getParameterTypes();
                      String component;
                      if (paramTypes.size() == 2 && ((CharSequence) paramTypes.get(0)).toString().equals("Ljava/lang/String;")) {
                        if (firstArg != null && ((String) ruleRegistry.first).equals(firstArg.packageName) && secondArg != null) {
                          component = resolveClassName((String) ruleRegistry.first, secondArg.packageName);
                        } else {
                          component = null;
                        }
                      } else if (methodRef.getParameterTypes().size() == 2 && secondArg != null) {
                        String packageName = (String) ruleRegistry.first;
                        String className = secondArg.name;
                        if (className == null) {
                          className = secondArg.packageName;
                        }
                        component = resolveClassName(packageName, className);
                      } else {
                        component = null;
                      }
                      lastResult.label = component;
                    }
                    // firstArg here is the ComponentName fact, whose label must be in the scope's
                    // second set. Only new states 2, 3 or 4 record the component as disabled by
                    // this method.
                    if (declaringClass.equals("Landroid/content/pm/PackageManager;") && memberName.equals("setComponentEnabledSetting") && firstArg != null) {
                      String label = firstArg.label;
                      if (label != null && ((Set) ruleRegistry.second).contains(label) && secondArg != null) {
                        Integer newState = secondArg.sdkVersion;
                        if (newState != null && (newState.intValue() == 2 || secondArg.sdkVersion.intValue() == 3
                                || secondArg.sdkVersion.intValue() == 4)) {
                          state.disabledComponents.add(firstArg.label);
                        }
                      }
                    }
                    // A URL constructor replaces the receiver's hosts with the watched host, if
                    // any, of its first argument.
                    if (declaringClass.equals("Ljava/net/URL;") && memberName.equals("<init>") && lastResult != null) {
                      TreeSet grantedPermissions = lastResult.grantedPermissions;
                      grantedPermissions.clear();
                      if (firstArg != null) {
                        grantedPermissions.addAll(resolveHosts(firstArg.packageName, ruleRegistry, false));
                      }
                    }
                    boolean isRequestBuilder = declaringClass.equals("Lokhttp3/Request$Builder;") || declaringClass.equals("Lcom/squareup/okhttp/Request$Builder;");
                    if (declaringClass.equals("Ljava/net/URL;") && memberName.equals("openConnection")) {
                      // openConnection's result takes PolicyEntry.copy of the URL fact, so the
                      // later connect or stream call can see the URL's hosts.
                      lastResult = PolicyEntry.copy(lastResult);
                    } else if (isRequestBuilder && memberName.equals("url") && lastResult != null) {
                      TreeSet grantedPermissions = lastResult.grantedPermissions;
                      grantedPermissions.clear();
                      if (firstArg != null) {
                        grantedPermissions.addAll(resolveHosts(firstArg.packageName, ruleRegistry, false));
                      }
                    } else if (isRequestBuilder && memberName.equals("build")) {
                      lastResult = PolicyEntry.copy(lastResult);
                    } else if ((declaringClass.equals("Lokhttp3/OkHttpClient;") || declaringClass.equals("Lcom/squareup/okhttp/OkHttpClient;"))
                            && memberName.equals("newCall")) {
                      lastResult = PolicyEntry.copy(firstArg);
                    } else {
                      // InetSocketAddress takes a bare host name, so resolveHosts is called with z
                      // true.
                      if (declaringClass.equals("Ljava/net/InetSocketAddress;") && memberName.equals("<init>") && lastResult != null && firstArg != null) {
                        lastResult.grantedPermissions.addAll(resolveHosts(firstArg.packageName, ruleRegistry, true));
                      }
                      if ((declaringClass.equals("Lorg/apache/http/client/methods/HttpPost;") || declaringClass.equals("Lorg/apache/http/client/methods/HttpGet;"))
                              && memberName.equals("<init>") && lastResult != null && firstArg != null) {
                        lastResult.grantedPermissions.addAll(resolveHosts(firstArg.packageName, ruleRegistry, false));
                      }
                      boolean connectionCall = (declaringClass.equals("Ljava/net/HttpURLConnection;") || declaringClass.equals("Ljavax/net/ssl/HttpsURLConnection;") || declaringClass.equals("Ljava/net/URLConnection;"))
                              && (memberName.equals("connect") || memberName.equals("getOutputStream") || memberName.equals("getInputStream") || memberName.equals("getResponseCode"));
                      boolean callExecute = (declaringClass.equals("Lokhttp3/Call;") || declaringClass.equals("Lokhttp3/RealCall;") || declaringClass.equals("Lcom/squareup/okhttp/Call;") || declaringClass.equals("Lretrofit2/Call;"))
                              && (memberName.equals("execute") || memberName.equals("enqueue"));
                      boolean socketConnect = declaringClass.equals("Ljava/net/Socket;")
                              && (memberName.equals("connect") || memberName.equals("<init>") && !methodRef.getParameterTypes().isEmpty());
                      boolean httpClientExecute = (declaringClass.equals("Lorg/apache/http/client/HttpClient;") || declaringClass.equals("Lorg/apache/http/impl/client/DefaultHttpClient;"))
                              && memberName.equals("execute");
                      // Connection, call, socket and HttpClient actions mark the method as using
                      // the network. Hosts come from the receiver's fact. Sockets and
                      // HttpClient.execute also take hosts from the address or request argument,
                      // and the Socket(host, ...) constructor resolves its host string directly.
                      if (connectionCall || callExecute || socketConnect || httpClientExecute) {
                        state.network = true;
                        TreeSet hosts = state.hosts;
                        if (lastResult != null) {
                          hosts.addAll(lastResult.grantedPermissions);
                        }
                        if ((socketConnect || httpClientExecute) && firstArg != null) {
                          hosts.addAll(firstArg.grantedPermissions);
                          if (socketConnect && memberName.equals("<init>")) {
                            hosts.addAll(resolveHosts(firstArg.packageName, ruleRegistry, true));
                          }
                        }
                      }
                      // These recognized calls return nothing trackable, so a following
                      // move-result gets no fact.
                      lastResult = null;
                    }
                  }
                  // Leaving the block here skips the reset of lastResult below, so the invoke's
                  // result reaches the next move-result.
                  break dataflow;
                }
              }
              Opcode info = instruction.getOpcode();
              // Other instructions with opcode flag 16 that write one register drop that
              // register's fact; check-cast is excluded, so a cast keeps the value's fact. With
              // flag 32 the following register is dropped as well.
              if ((info.flags & 16) != 0 && instruction instanceof OneRegisterInstruction && !opcode.equals("check-cast")) {
                OneRegisterInstruction ranged = (OneRegisterInstruction) instruction;
                setRegisterInfo(regToPolicyEntry, ranged.getRegisterA(), null);
                if ((info.flags & 32) != 0) {
                  setRegisterInfo(regToPolicyEntry, ranged.getRegisterA() + 1, null);
                }
              }
            }
          }
          lastResult = null;
        }
        // After an offset instruction other than fill-array-data, or any opcode lacking flag 4,
        // every fact is dropped, so tracking restarts from nothing.
        if (instruction instanceof OffsetInstruction && !opcode.equals("fill-array-data") || (instruction.getOpcode().flags & 4) == 0) {
          regToPolicyEntry.clear();
          lastResult = null;
        }
        bytecodeOffset = instruction.getCodeUnits() + bytecodeOffset;
      }
    }
  }

  /** Reads an unsigned little-endian 32-bit value. */
  public static long readUInt32(int i, byte[] bArr) {
    // Assembling into a long keeps the result unsigned: bytes 01 00 00 80 read as 2,147,483,649.
    long low = bArr[i] & 0xffL | (bArr[i + 1] & 0xffL) << 8 | (bArr[i + 2] & 0xffL) << 16;
    return (bArr[i + 3] & 0xffL) << 24 | low;
  }

  public static void checkJiaguBootstrap(DexAnalyzer analyzer) {
    // Runs only when scanApks saw both stub asset markers in the APK set.
    if (analyzer.flagged && analyzer.truncated) {
      AppScanState state = (AppScanState) analyzer.classMap.get("Lcom/stub/StubApp;->attachBaseContext(Landroid/content/Context;)V");
      if (state != null) {
        Set calls = state.calls;
        // When the retained StubApp.attachBaseContext calls loadLibrary and both listed stub
        // interface methods, the set is reported as invalid input with a packed-payload message.
        if (calls.contains("Ljava/lang/System;->loadLibrary(Ljava/lang/String;)V")
                && calls.contains("Lcom/stub/StubApp;->interface5(Landroid/app/Application;)V")
                && calls.contains("Lcom/stub/StubApp;->interface8(Landroid/app/Application;Landroid/content/Context;)Z")) {
          Failures.invalidInput("Packed DEX payload unavailable (Jiagu native bootstrap)");
        }
      }
    }
  }

  /**
   * Checks a DEX buffer before dexlib2 sees it. It checks the magic and version bytes, the header
   * size and endian tag, the file size against the buffer length, the six id sections, and the
   * data and map areas. It then checks the Adler-32 checksum over bytes from 12 on and the SHA-1
   * signature over bytes from 32 on.
   */
  public static void validateDexHeader(byte[] bArr) throws IOException {
    // The buffer must hold at least the 112-byte header, and only four version digits are accepted
    // at byte 6.
    if (bArr.length < 112 || bArr[0] != 100 || bArr[1] != 101 || bArr[2] != 120 || bArr[3] != 10 || bArr[4] != 48 || bArr[5] != 51 || bArr[7] != 0 || !(bArr[6] == 53 || bArr[6] == 55 || bArr[6] == 56 || bArr[6] == 57)) {
      Failures.invalidInput("Unsupported DEX format");
      return;
    }
    if (readUInt32(32, bArr) != bArr.length || readUInt32(36, bArr) != 112L || readUInt32(40, bArr) != 305419896L) {
      Failures.invalidInput("Invalid DEX header");
      return;
    }
    // Per-entry widths for the six size/offset pairs read from header offset 56 onward, 8 bytes
    // apart. A non-empty section must start after the header and fit in the buffer: size 10 with
    // width 4 at offset 200 must end by byte 240.
    int[] iArr = {4, 4, 12, 8, 8, 32};
    for (int i = 0; i < 6; i++) {
      int i2 = i * 8;
      long sectionSize = readUInt32(i2 + 56, bArr);
      long sectionOffset = readUInt32(i2 + 60, bArr);
      if (sectionSize != 0 && (sectionOffset < 112 || sectionSize * iArr[i] + sectionOffset > ((long) bArr.length))) {
        Failures.invalidInput("Invalid DEX section");
        return;
      }
    }
    long dataSize = readUInt32(104, bArr);
    long dataOffset = readUInt32(108, bArr);
    long mapOffset = readUInt32(52, bArr);
    // The data section must end exactly at the buffer end, and the map list must start inside it.
    // The map's count times 12 bytes, plus the 4-byte count, must fit; 5 entries at offset 1000
    // need a buffer of at least 1064 bytes.
    if (dataOffset < 112 || dataSize + dataOffset != bArr.length || mapOffset < dataOffset || 4 + mapOffset > bArr.length || readUInt32((int) mapOffset, bArr) * 12 + 4 + mapOffset > bArr.length) {
      Failures.invalidInput("Invalid DEX data/map");
      return;
    }
    Adler32 adler32 = new Adler32();
    adler32.update(bArr, 12, bArr.length - 12);
    if (adler32.getValue() != readUInt32(8, bArr)) {
      Failures.invalidInput("Invalid DEX checksum");
      return;
    }
    try {
      MessageDigest instance = MessageDigest.getInstance("SHA-1");
      instance.update(bArr, 32, bArr.length - 32);
      // The stored 20-byte signature at bytes 12 to 32 is compared with the digest using
      // MessageDigest.isEqual.
      if (!MessageDigest.isEqual(Arrays.copyOfRange(bArr, 12, 32), instance.digest())) {
        throw new IOException("Invalid DEX signature");
      }
    } catch (NoSuchAlgorithmException e) {
      throw new IOException("DEX integrity unavailable", e);
    }
  }

  /** Checks every string_data_item for a valid ULEB128 length and MUTF-8 encoding. */
  public static void validateStrings(byte[] bArr, DexAnalyzer analyzer) throws InterruptedIOException {
    // Relies on validateDexHeader having already bounded the string id table, since the id entries
    // are read here without their own bounds check.
    int stringCount = (int) readUInt32(56, bArr);
    int stringIdsOffset = (int) readUInt32(60, bArr);
    for (int i3 = 0; i3 < stringCount; i3++) {
      if ((i3 & 1023) == 0) {
        analyzer.checkBudget();
      }
      long stringOffset = readUInt32((i3 * 4) + stringIdsOffset, bArr);
      // Each string's data must start after the header and inside the buffer.
      if (stringOffset < 112 || stringOffset >= ((long) bArr.length)) {
        Failures.invalidInput("Invalid DEX string offset");
        return;
      }
      int i4 = (int) stringOffset;
      long j = 0;
      int i5 = 0;
      boolean z = false;
      while (true) {
        if (i5 >= 5) {
          break;
        } else if (i4 >= bArr.length) {
          Failures.invalidInput("Truncated DEX string length");
          return;
        } else {
          int i6 = i4 + 1;
          byte b = bArr[i4];
          // A ULEB128 length takes at most five bytes, and the fifth may carry only its low four
          // bits, since 4 × 7 = 28 bits plus 4 make 32. Bytes 80 01 give length 128.
          if (i5 != 4 || (b & 240) == 0) {
            j |= ((long) (b & Byte.MAX_VALUE)) << (i5 * 7);
            if ((b & 128) == 0) {
              i4 = i6;
              z = true;
              break;
            }
            i5++;
            i4 = i6;
          } else {
            Failures.invalidInput("Invalid DEX string length");
            return;
          }
        }
      }
      // Each string may hold at most 1,048,576 units, and the analyzer-wide total is capped at
      // 33,554,432.
      if (!z || j > 1048576) {
        Failures.invalidInput("DEX string length/budget limit exceeded");
        return;
      }
      analyzer.mapOffset += j;
      if (analyzer.mapOffset > 33554432) {
        Failures.invalidInput("DEX string length/budget limit exceeded");
        return;
      }
      // The length counts UTF-16 units, and each one-, two- or three-byte sequence is counted as
      // one unit here.
      for (int i7 = 0; ((long) i7) < j; i7++) {
        if ((i7 & 16383) == 0) {
          analyzer.checkBudget();
        }
        if (i4 >= bArr.length) {
          Failures.invalidInput("Truncated DEX string");
          return;
        }
        int i8 = i4 + 1;
        byte b2 = bArr[i4];
        int i9 = b2 & 255;
        // Only bytes 1 to 127 stand alone. A lone zero byte falls to the multi-byte branch and
        // fails there, because zero must be written as two bytes.
        if (i9 > 0 && i9 < 128) {
          i4 = i8;
        } else {
          int i10 = 2;
          // Lead byte 110xxxxx takes one continuation byte and 1110xxxx takes two; any other lead
          // byte is invalid.
          if ((b2 & 224) == 192) {
            i10 = 1;
          } else if ((b2 & 240) != 224) {
            i10 = -1;
          }
          if (i10 < 0 || i10 > bArr.length - i8) {
            Failures.invalidInput("Invalid DEX string encoding");
            return;
          }
          i4 = i8;
          int i11 = i9 & (i10 == 1 ? 31 : 15);
          for (int i12 = 0; i12 < i10; i12++) {
            int i13 = i4 + 1;
            byte b3 = bArr[i4];
            if ((b3 & 192) != 128) {
              Failures.invalidInput("Invalid DEX string encoding");
              return;
            }
            i11 = (i11 << 6) | (b3 & 63);
            i4 = i13;
          }
          // Overlong forms are rejected, except the two-byte encoding of zero. C0 80 gives 0 and
          // passes, C1 81 gives 65 and fails, and a three-byte value below 2048 fails.
          if ((i10 == 1 && i11 != 0 && i11 < 128) || (i10 == 2 && i11 < 2048)) {
            Failures.invalidInput("Invalid DEX string encoding");
            return;
          }
        }
      }
      // A zero terminator must follow the last unit inside the buffer.
      if (i4 >= bArr.length || bArr[i4] != 0) {
        Failures.invalidInput("Invalid DEX string length/terminator");
        return;
      }
    }
  }

  /** Analyzes the DEX files of the given APK set against the configured rules. */
  public final DexScanResult analyze(
          List list, DexScanScope ruleRegistry, Cancellable cancellable, BillingServiceHelper billingServiceHelper)
          throws IOException {
    // pool holds a Clock only on instances built with the no-argument constructor, so analyze must
    // be called on such an instance.
    Clock clock = (Clock) this.pool;
    // The set must hold between 1 and 64 APKs.
    if (list != null && !list.isEmpty() && list.size() <= 64) {
      // The deadline lies 15 seconds ahead on the nanoTime scale.
      DexAnalyzer analyzer = new DexAnalyzer(ruleRegistry, cancellable, clock, billingServiceHelper, System.nanoTime() + 15000000000L);
      try {
        if (!((ArrayList) analyzer.decoder.pool).isEmpty()) {
          // Count method definitions first; very large sets are analyzed only within the rule prefixes.
          DexAnalyzer definitionCounter = new DexAnalyzer(analyzer.source, analyzer.cancellable, clock, billingServiceHelper, analyzer.deadlineNanos);
          scanApks(list, definitionCounter, true);
          // The 100,000 threshold equals the full-mode method limit in scanMethods, so a set
          // analyzed in full counts the same methods and stays within that limit. The counting
          // analyzer is separate, so the full pass starts with fresh counters.
          analyzer.skipped = definitionCounter.stringCount > 100000;
        }
        scanApks(list, analyzer, false);
        // Zero means no classes*.dex entry was found in any APK of the set.
        if (analyzer.fieldCount == 0) {
          throw new IOException("Executable DEX unavailable");
        }
        checkJiaguBootstrap(analyzer);
        // In prefix-limited mode evidence is not collected and an empty list is passed instead;
        // rule matches are always collected.
        return new DexScanResult(analyzer, analyzer.skipped ? Collections.emptyList() : collectEvidence(analyzer), collectMatches(analyzer));
      } catch (RuntimeException e) {
        // Unchecked failures from parsing or analysis surface to callers as IOException.
        throw new IOException("DEX analysis unavailable", e);
      }
    }
    Failures.invalidInput("Invalid APK set");
    return null;
  }

  /**
   * Holds the UTC system clock in pool; analyze expects an instance built this way.
   */
  public DexAnalyzer2() {
    this.pool = Clock.systemUTC();
  }
}
