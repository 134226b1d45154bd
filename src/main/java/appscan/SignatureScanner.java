/*
 * Matches Android apps and files against JSON threat rules held in ThreatRecord lists.
 * getDefinitions compiles a list into CompiledDefinitions and reuses that result for equal lists:
 * the result sits in a volatile cache, and rebuilds happen under a lock. The three match methods
 * each narrow rule indexes into a BitSet through the compiled indexes. They then re-parse only
 * those candidate rules and return a CachedApkMetadata for the first matching condition, or null.
 * Cancellation is polled throughout via checkInterrupted. matchFile may also unpack the APK
 * manifest to compare a package name.
 */
package appscan;

import app.tasks.CompiledDefinitions;

import app.json.ParsedRule;

import app.scan.utils.ConditionSet;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.records2.FileRecord;
import app.records2.ThreatRecord;

import app.apkinfo.ApkInfoImpl;
import app.apkinfo.ComponentActions;

import app.core2.ServiceAdapter;

import app.scan7.CancelScope;

import net.dongliu.apk.parser.parser.BinaryXmlParser;
import net.dongliu.apk.parser.parser.XmlStreamer;
import net.dongliu.apk.parser.struct.resource.ResourceTable;
import net.dongliu.apk.parser.struct.xml.XmlCData;
import net.dongliu.apk.parser.struct.xml.XmlNamespaceEndTag;
import net.dongliu.apk.parser.struct.xml.XmlNamespaceStartTag;
import net.dongliu.apk.parser.struct.xml.XmlNodeEndTag;
import net.dongliu.apk.parser.struct.xml.XmlNodeStartTag;

import com.melratia.trojanscanner.parser.CachedApkMetadata;

import timber.log.Timber;

import scanning.ScanRequest;

public final class SignatureScanner {
	/**
	 * Serializes rebuilding of the cache, so only one thread compiles a given record list while
	 * the others wait.
	 */
	public final ReentrantLock lock = new ReentrantLock();
	/**
	 * Volatile so the lock-free fast path in getDefinitions sees a fully built CompiledDefinitions
	 * published by another thread.
	 */
	public volatile CompiledDefinitions cache;

	/**
	 * Turns scope cancellation into an unchecked exception, so deep loops and callers stop without
	 * a checked throws clause.
	 */
	public static void checkInterrupted() {
		if (CancelScope.isCancelledInScope()) {
			throw new IllegalStateException("Definition evaluation interrupted");
		}
	}

	public static void indexHashes(JSONObject config, int ruleIndex, ServiceAdapter index) {
		try {
			JSONArray conditions = config.getJSONArray("conditions");
			for (int i = 0; i < conditions.length(); i++) {
				checkInterrupted();
				JSONObject condition = conditions.getJSONObject(i);
				String hash = condition.optString("hash", "");
				// Indexes only conditions made of a hash alone, or a hash plus package_name. For
				// example, {"hash":"AB","package_name":"p"} has length 2 with package_name and is
				// stored as "ab". {"hash":"AB","permission":"x"} has length 2 but expects 1, so it
				// is skipped.
				if (!hash.isEmpty() && condition.length() == (condition.has("package_name") ? 2 : 1)) {
					index.putMapping(ruleIndex, hash.toLowerCase(Locale.ROOT));
				}
			}
		} catch (JSONException ignored) {
		}
	}

	public static ParsedRule parseRule(ThreatRecord record, int ruleIndex, ServiceAdapter index) {
		String json = record.signature.signatureString;
		try {
			JSONObject config = new JSONObject(json);
			// anti_spy rules get an empty condition array and null level and rule, and their
			// hashes are never indexed, so no match method can select them through a condition.
			if (config.has("anti_spy")) {
				return new ParsedRule(ruleIndex, json, null, null, new ConditionSet[0]);
			}
			if (index != null) {
				// Hashes are indexed before the conditions are parsed, so a rule whose
				// ConditionSet parsing later fails can still be a hash candidate.
				indexHashes(config, ruleIndex, index);
			}
			JSONArray conditions = config.getJSONArray("conditions");
			ConditionSet[] conditionSets = new ConditionSet[conditions.length()];
			for (int i = 0; i < conditionSets.length; i++) {
				checkInterrupted();
				conditionSets[i] = new ConditionSet(conditions.getJSONObject(i));
			}
			return new ParsedRule(ruleIndex, json, config.getString("threat_level"), config.getString("rule"), conditionSets);
		} catch (JSONException ignored) {
			// Null conditions signal callers to fall back to re-reading the raw JSON for this
			// rule.
			return new ParsedRule(ruleIndex, json, null, null, null);
		}
	}

	public final CompiledDefinitions getDefinitions(List<ThreatRecord> records) {
		checkInterrupted();
		if (records == null || records.isEmpty()) {
			throw new IllegalStateException("Threat definitions unavailable");
		}

		CompiledDefinitions current = cache;
		// Fast path without the lock: the records match the cached compilation when the lists are
		// equal by List.equals.
		if (current != null && current.rules.equals(records)) {
			return current;
		}

		try {
			// Polls in 100 ms steps instead of blocking, so a cancelled scan stops waiting while
			// another thread is still compiling.
			while (!lock.tryLock(100L, TimeUnit.MILLISECONDS)) {
				checkInterrupted();
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag that tryLock cleared before converting it to the usual
			// cancellation exception.
			Thread.currentThread().interrupt();
			throw new IllegalStateException("Definition evaluation interrupted", e);
		}

		try {
			checkInterrupted();
			current = cache;
			// Checked again under the lock because another thread may have built the same
			// definitions while this one waited.
			if (current == null || !current.rules.equals(records)) {
				// Cleared first, so a build that throws or is cancelled leaves the cache null and
				// the next call rebuilds from scratch.
				cache = null;
				// Copies the caller's list, so later changes to it cannot alter the list that
				// future calls compare against.
				current = new CompiledDefinitions(new ArrayList<>(records));
				for (int i = 0; i < current.rules.size(); i++) {
					checkInterrupted();
					// Rule positions become the bit indexes that the match methods later use to
					// look rules back up in current.rules.
					current.add(parseRule(current.rules.get(i), i, current.hashIndex));
				}
				checkInterrupted();
				cache = current;
			}
		} finally {
			lock.unlock();
		}

		return current;
	}

	// Counts down the condition's keys; the condition matches once every key has been satisfied.
	public static boolean matchCondition(ApkInfoImpl application, JSONObject condition) throws JSONException {
		List<String> receivers = application.receivers;
		List<String> permissions = application.permissions;
		FileRecord manifest = application.shortApkInfo;
		// Each key starts as one unmet requirement; an unrecognised key is never counted down, so
		// a condition holding one can never match. For example,
		// {"permission":["a","b"],"package_name":"p"} starts at 2, drops to 1 when both
		// permissions are present, and reaches 0 when the package is p.
		int remaining = condition.length();
		if (remaining == 0) {
			return false;
		}
		if (remaining != 0) {
			boolean permissionMatch = false;
			if (condition.has("permission")) {
				// A plain string needs one listed permission and an array needs every listed one;
				// an empty array never matches.
				if (condition.optJSONArray("permission") == null) {
					permissionMatch = permissions.contains(condition.getString("permission"));
				} else {
					JSONArray names = condition.getJSONArray("permission");
					if (names.length() != 0) {
						permissionMatch = true;
						for (int i = 0; i < names.length(); i++) {
							if (!permissions.contains(names.getString(i))) {
								permissionMatch = false;
								break;
							}
						}
					}
				}
			}
			if (permissionMatch) {
				remaining--;
			}
		}
		if (remaining != 0) {
			String packageName = manifest.info.packageName;
			boolean packageMatch = condition.has("package_name") && packageName.equals(condition.getString("package_name"));
			if (packageMatch) {
				remaining--;
			}
		}
		if (remaining != 0) {
			boolean activityMatch = false;
			if (condition.has("activity")) {
				List<String> activities = new ArrayList<>();
				for (ComponentActions component : (List<ComponentActions>) application.activities) {
					activities.add(component.getClassName());
				}
				if (condition.optJSONArray("activity") == null) {
					activityMatch = activities.contains(condition.getString("activity"));
				} else {
					JSONArray names = condition.getJSONArray("activity");
					if (names.length() != 0) {
						activityMatch = true;
						for (int i = 0; i < names.length(); i++) {
							if (!activities.contains(names.getString(i))) {
								activityMatch = false;
								break;
							}
						}
					}
				}
			}
			if (activityMatch) {
				remaining--;
			}
		}
		if (remaining != 0) {
			String thumbprint = manifest.info.thumbprint;
			// The condition's thumbprint is lowercased but the app's is compared as stored.
			boolean digestMatch = thumbprint != null && condition.has("thumbprint") && thumbprint.equals(condition.getString("thumbprint").toLowerCase());
			if (digestMatch) {
				remaining--;
			}
		}
		if (remaining != 0) {
			String hash = manifest.info.hash;
			// Unlike the thumbprint, the hash is compared case-sensitively here.
			boolean hashMatch = hash != null && condition.has("hash") && hash.equals(condition.getString("hash"));
			if (hashMatch) {
				remaining--;
			}
		}
		if (remaining != 0) {
			boolean receiverMatch = false;
			if (condition.has("receivers_intents")) {
				if (condition.optJSONArray("receivers_intents") == null) {
					receiverMatch = receivers.contains(condition.getString("receivers_intents"));
				} else {
					JSONArray names = condition.getJSONArray("receivers_intents");
					if (names.length() != 0) {
						receiverMatch = true;
						for (int i = 0; i < names.length(); i++) {
							if (!receivers.contains(names.getString(i))) {
								receiverMatch = false;
								break;
							}
						}
					}
				}
			}
			if (receiverMatch) {
				remaining--;
			}
		}
		// Checks are skipped once remaining hits zero, which only happens after every key has
		// matched.
		return remaining == 0;
	}

	// Finds a rule condition that consists of nothing but the given file hash.
	public final CachedApkMetadata matchHash(String fileHash, List<ThreatRecord> records) {
		if (fileHash == null || fileHash.isEmpty()) {
			throw new IllegalArgumentException("File hash unavailable");
		}
		CompiledDefinitions compiledDefinitions = getDefinitions(records);
		checkInterrupted();
		// Cloned because the shared bit set belongs to the cached definitions, which other threads
		// may be using.
		BitSet candidates = (BitSet) compiledDefinitions.hashRuleBits.clone();
		compiledDefinitions.hashIndex.collectIndices(candidates, fileHash.toLowerCase(Locale.ROOT));
		boolean parseFailed = false;

		for (int ruleIndex = candidates.nextSetBit(0); ruleIndex >= 0; ruleIndex = candidates.nextSetBit(ruleIndex + 1)) {
			checkInterrupted();
			// A null index keeps this re-parse from adding mappings to the cached hash index
			// again.
			ParsedRule parsed = parseRule(compiledDefinitions.rules.get(ruleIndex), ruleIndex, null);
			String ruleJson = parsed.json;
			ConditionSet[] compiled = parsed.conditions;
			try {
				// Null conditions mean ConditionSet parsing failed, so each raw condition is
				// validated separately and a bad one is only logged.
				if (compiled == null) {
					JSONObject config = new JSONObject(ruleJson);
					String threatLevel = config.getString("threat_level");
					String rule = config.getString("rule");
					JSONArray conditions = config.getJSONArray("conditions");
					for (int c = 0; c < conditions.length(); c++) {
						try {
							JSONObject condition = conditions.getJSONObject(c);
							Iterator<String> keys = condition.keys();
							while (keys.hasNext()) {
								String key = keys.next();
								// Any other key makes the condition invalid rather than ignored.
								if (!key.equals("package_name") && !key.equals("thumbprint") && !key.equals("hash") && !key.equals("permission") && !key.equals("activity") && !key.equals("receivers_intents")) {
									throw new JSONException("Unknown condition");
								}
							}
							String packageName = condition.has("package_name") ? condition.getString("package_name") : null;
							String thumbprint = condition.has("thumbprint") ? condition.getString("thumbprint").toLowerCase(Locale.ROOT) : null;
							String hash = condition.has("hash") ? condition.getString("hash") : null;
							String[] permissions = ConditionSet.readStringArray("permission", condition);
							String[] activities = ConditionSet.readStringArray("activity", condition);
							String[] receiversIntents = ConditionSet.readStringArray("receivers_intents", condition);
							// Only a condition whose sole populated field is a matching hash
							// counts; the hash is compared case-insensitively.
							if (hash != null && !hash.isEmpty() && hash.equalsIgnoreCase(fileHash)
									&& packageName == null && thumbprint == null && permissions == null
									&& activities == null && receiversIntents == null) {
								return new CachedApkMetadata(threatLevel, rule, condition.toString());
							}
						} catch (JSONException e) {
							Timber.e(e, "Invalid signature condition");
							parseFailed = true;
						}
					}
				} else {
					for (int c = 0; c < compiled.length; c++) {
						ConditionSet condition = compiled[c];
						String hash = (String) condition.hash;
						if (hash != null && !hash.isEmpty() && hash.equalsIgnoreCase(fileHash)
								&& condition.packageName == null && condition.thumbprint == null
								&& condition.permissions == null && condition.activities == null
								&& condition.receiversIntents == null) {
							// The reported condition is the original JSON at the same position c
							// as the matching ConditionSet.
							String conditionJson = new JSONObject(ruleJson).getJSONArray("conditions").getJSONObject(c).toString();
							return new CachedApkMetadata(parsed.threatLevel, parsed.rule, conditionJson);
						}
					}
				}
			} catch (JSONException e) {
				Timber.e(e, "Invalid signature rule");
				parseFailed = true;
			}
		}

		// Reached only when nothing matched, so a bad rule fails the whole lookup instead of
		// silently hiding a possible match.
		if (parseFailed) {
			throw new IllegalStateException("Definitions contain invalid rules");
		}
		return null;
	}

	/**
	 * Seeds candidates from a copy of ruleBits and passes each app attribute to its index. It then
	 * checks the conditions of each candidate in index order and returns the first full match.
	 */
	public final CachedApkMetadata matchApp(ApkInfoImpl application, List<ThreatRecord> records) {
		boolean parseFailed = false;
		FileRecord manifest = application.shortApkInfo;
		CompiledDefinitions compiledDefinitions = getDefinitions(records);
		checkInterrupted();
		List<String> activityNames = new ArrayList<>(application.activities.size());
		for (ComponentActions component : (List<ComponentActions>) application.activities) {
			checkInterrupted();
			activityNames.add(component.getClassName());
		}
		BitSet candidates = (BitSet) compiledDefinitions.ruleBits.clone();
		compiledDefinitions.packageNameIndex.collectIndices(candidates, manifest.info.packageName);
		// The hash is optional and lowercased to match how indexHashes stored it.
		if (manifest.info.hash != null) {
			compiledDefinitions.hashIndex.collectIndices(candidates, manifest.info.hash.toLowerCase(Locale.ROOT));
		}
		compiledDefinitions.thumbprintIndex.collectIndices(candidates, manifest.info.thumbprint);
		for (String name : (List<String>) application.permissions) {
			checkInterrupted();
			compiledDefinitions.permissionIndex.collectIndices(candidates, name);
		}
		for (String name : activityNames) {
			checkInterrupted();
			compiledDefinitions.activityIndex.collectIndices(candidates, name);
		}
		for (String name : (List<String>) application.receivers) {
			checkInterrupted();
			compiledDefinitions.receiverIndex.collectIndices(candidates, name);
		}

		for (int ruleIndex = candidates.nextSetBit(0); ruleIndex >= 0; ruleIndex = candidates.nextSetBit(ruleIndex + 1)) {
			checkInterrupted();
			ParsedRule parsed = parseRule(compiledDefinitions.rules.get(ruleIndex), ruleIndex, null);
			String ruleJson = parsed.json;
			ConditionSet[] compiled = parsed.conditions;
			try {
				if (compiled == null) {
					JSONObject config = new JSONObject(ruleJson);
					JSONArray conditions = config.getJSONArray("conditions");
					for (int c = 0; c < conditions.length(); c++) {
						if (matchCondition(application, conditions.getJSONObject(c))) {
							return new CachedApkMetadata(config.getString("threat_level"), config.getString("rule"), conditions.getJSONObject(c).toString());
						}
					}
				} else {
					for (int c = 0; c < compiled.length; c++) {
						// Each call gets its own copy of the activity names.
						if (compiled[c].matches(application, new ArrayList<>(activityNames))) {
							JSONObject config = new JSONObject(ruleJson);
							String condition = config.getJSONArray("conditions").getJSONObject(c).toString();
							return new CachedApkMetadata(parsed.threatLevel, parsed.rule, condition);
						}
					}
				}
			} catch (JSONException e) {
				Timber.e(e, "Invalid signature rule");
				parseFailed = true;
			}
		}

		if (parseFailed) {
			throw new IllegalStateException("Definitions contain invalid rules");
		}
		return null;
	}

	public final CachedApkMetadata matchFile(String fileHash, List<ThreatRecord> records, ScanRequest request) throws IOException {
		checkInterrupted();
		if (fileHash == null || fileHash.isEmpty()) {
			throw new IllegalArgumentException("File hash unavailable");
		}
		// An empty definition list means nothing can match, so this returns null instead of the
		// exception getDefinitions would throw.
		if (records == null || records.isEmpty()) {
			return null;
		}
		CompiledDefinitions compiledDefinitions = getDefinitions(records);
		// Starts empty, so only rules reached through the hash index are candidates.
		BitSet candidates = new BitSet();
		compiledDefinitions.hashIndex.collectIndices(candidates, fileHash.toLowerCase(Locale.ROOT));
		String packageName = null;
		boolean manifestLoaded = false;

		for (int ruleIndex = candidates.nextSetBit(0); ruleIndex >= 0; ruleIndex = candidates.nextSetBit(ruleIndex + 1)) {
			checkInterrupted();
			try {
				JSONObject config = new JSONObject(compiledDefinitions.rules.get(ruleIndex).signature.signatureString);
				// anti_spy rules are never matched here.
				if (config.has("anti_spy")) {
					continue;
				}
				JSONArray conditions = config.getJSONArray("conditions");
				for (int c = 0; c < conditions.length(); c++) {
					checkInterrupted();
					JSONObject condition = conditions.getJSONObject(c);
					String hash = condition.optString("hash", "");
					boolean hasPackageName = condition.has("package_name");
					// The same shape test as indexHashes: a hash alone, or a hash plus
					// package_name, with the hash compared case-insensitively.
					if (!hash.isEmpty() && hash.equalsIgnoreCase(fileHash)
							&& condition.length() == (hasPackageName ? 2 : 1)) {
						if (hasPackageName) {
							// The manifest is read at most once per call and its package name
							// reused for any later conditions that need it.
							if (!manifestLoaded) {
								String[] packageNameOut = request.packageNameOut;
								File apkFile = request.file;
								// Reads AndroidManifest.xml with bounds on entry count and total expansion.
								byte[] manifestBytes = null;
								try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(apkFile)))) {
									byte[] buffer = new byte[8192];
									long totalRead = 0L;
									int entryCount = 0;
									ZipEntry entry;
									while ((entry = zip.getNextEntry()) != null) {
										// Checked per entry and per chunk so an interrupted thread
										// aborts even inside a large archive.
										checkCancelled();
										entryCount++;
										// Limits are 4096 entries, 33554432 bytes (32 MiB) of
										// total expanded data, and 1048576 bytes (1 MiB) for the
										// manifest.
										if (entryCount > 4096) {
											throw new IOException("Too many archive entries");
										}
										boolean isManifest = "AndroidManifest.xml".equals(entry.getName());
										// A second entry named AndroidManifest.xml is an error
										// rather than replacing the first.
										if (isManifest && manifestBytes != null) {
											throw new IOException("Duplicate manifest");
										}
										ByteArrayOutputStream manifestOut = isManifest ? new ByteArrayOutputStream() : null;
										int read;
										while ((read = zip.read(buffer)) != -1) {
											checkCancelled();
											totalRead += read;
											if (totalRead > 33554432L) {
												throw new IOException("Archive expansion limit");
											}
											if (isManifest) {
												if (manifestOut.size() + read > 1048576) {
													throw new IOException("Manifest too large");
												}
												manifestOut.write(buffer, 0, read);
											}
										}
										if (isManifest) {
											manifestBytes = manifestOut.toByteArray();
										}
									}
								}
								if (manifestBytes == null) {
									throw new java.util.zip.ZipException("Missing manifest");
								}
								String[] parsedPackage = {null};
								// One-element arrays let the anonymous streamer write results back
								// into this method.
								int[] failureFlag = {0};
								BinaryXmlParser reader = new BinaryXmlParser(ByteBuffer.wrap(manifestBytes), new ResourceTable());
								reader.setXmlStreamer(packageReader(failureFlag, parsedPackage));
								try {
									reader.parse();
								} catch (RuntimeException parseFailure) {
									failureFlag[0] = 1;
								}
								String parsedName = parsedPackage[0];
								if (parsedName == null || parsedName.isEmpty() || failureFlag[0] != 0) {
									throw new java.util.zip.ZipException("Unreadable package");
								}
								// Also writes the name into the request's output array for the
								// caller.
								packageName = packageNameOut[0] = parsedPackage[0];
								manifestLoaded = true;
							}
							// A different package only skips this condition; later conditions and
							// rules are still tried.
							if (!condition.getString("package_name").equals(packageName)) {
								continue;
							}
						}
						// String.valueOf accepts a non-string threat_level; the condition string
						// is left empty.
						return new CachedApkMetadata(String.valueOf(config.get("threat_level")), config.getString("rule"), "");
					}
				}
			} catch (JSONException ignored) {
				// A malformed rule is skipped.
			}
		}
		return null;
	}

	// An interrupted thread stops the archive read.
	private static void checkCancelled() throws InterruptedIOException {
		if (Thread.currentThread().isInterrupted()) {
			throw new InterruptedIOException("Scan cancelled");
		}
	}

	/**
	 * Reads the package attribute of the manifest tag. A manifest tag without a package sets the
	 * flag.
	 */
	public static XmlStreamer packageReader(int[] failureFlag, String[] parsedPackage) {
		return new XmlStreamer() {
			@Override
			public void onStartTag(XmlNodeStartTag tag) {
				// Only start tags matter; a later manifest tag with a package would overwrite an
				// earlier value.
				if ("manifest".equals(tag.getName())) {
					String value = tag.getAttributes().getString("package");
					if (value == null) {
						failureFlag[0] = 1;
					} else {
						parsedPackage[0] = value;
					}
				}
			}

			@Override
			public void onEndTag(XmlNodeEndTag tag) {
			}

			@Override
			public void onCData(XmlCData cdata) {
			}

			@Override
			public void onNamespaceStart(XmlNamespaceStartTag tag) {
			}

			@Override
			public void onNamespaceEnd(XmlNamespaceEndTag tag) {
			}
		};
	}
}
