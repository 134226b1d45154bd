package app.setup;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.internal.measurement.bg;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.i3_2;
import com.google.android.gms.internal.measurement.k3_2;
import com.google.android.gms.internal.measurement.n3_2;
import com.google.android.gms.internal.measurement.o3_2;
import com.google.android.gms.internal.measurement.v3_2;
import com.google.android.gms.internal.measurement.w3_2;
import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.scan.signatures.DefinitionsRepository;
import com.melratia.trojanscanner.util.PackageHelper;

import app.apkinfo.ComponentActions;
import app.apkinfo.ComponentProcess;
import app.billing.TaskDispatcher;
import app.di.IgnoreListDependencies;
import app.ignorelist.IgnoreListModel;
import app.prefs.SignatureStore;
import app.scanner.SignatureScan;

import database.ShortApkInfoStore;
import database.SignatureDaoImpl;

import g0.s_2;

import java.util.Collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import n.m_2;
import n.w_2;

import org.json.JSONException;
import org.json.JSONObject;

import t4.f0_2;
import t4.v_2;

/**
 * One class serves many callback interfaces. The kind passed to the constructor picks which branch
 * of a() and get() runs; the other callbacks ignore it.
 */
public final class ConfigFactory implements a7.h_2, b7.a_2, s_2, mb.b_2, m1.c_2, m4.d_2, w_2, q6.a_2, p3.b_2, v_2 {
   public static final ConfigFactory JOB_PRIORITY_CONFIG = new ConfigFactory(9);
   public static final ConfigFactory BOOLEAN_FLAG_22 = new ConfigFactory(22);
   public static final ConfigFactory BOOLEAN_FLAG_23 = new ConfigFactory(23);
   public static final ConfigFactory MEASUREMENT_EDPB_EVENTS = new ConfigFactory(24);
   public static final ConfigFactory MEASUREMENT_STRING_FLAG_25 = new ConfigFactory(25);
   public static final ConfigFactory MAX_CONVERSIONS_PER_DAY = new ConfigFactory(26);
   public static final ConfigFactory UPLOAD_URL = new ConfigFactory(27);
   public static final ConfigFactory BACKOFF_HTTP_CODES = new ConfigFactory(28);
   public static final ConfigFactory RETRY_MAX_WAIT = new ConfigFactory(29);
   public final int kind;

   public ConfigFactory(int mtdid) {
      this.kind = mtdid;
   }

   /**
    * The second argument is ignored; only kind is kept.
    */
   public ConfigFactory(int mtdid, Object obj) {
      this.kind = mtdid;
   }

   /**
    * Text before the first "<activity" is skipped. Each chunk runs up to the next "<activity", so
    * every "<action" in it is credited to this activity. Activities without an android:name value
    * are dropped.
    */
   public static ArrayList parseActivities(String str) {
      ArrayList manifest = new ArrayList();
      String[] strArr = str.split("<activity");
      if (strArr.length > 1) {
         for (int i1 = 1; i1 < strArr.length; ++i1) {
            String name = getAttributeName(strArr[i1]);
            if (!name.isEmpty()) {
               String xml = strArr[i1];
               ArrayList tmp = new ArrayList();
               String[] arr = xml.split("<action");
               if (arr.length > 1) {
                  // Declared outside the action loop, so the flag carries over between "<action"
                  // chunks. After a part holding android:name, the next part is the quoted value,
                  // which is kept only if it contains "action".
                  boolean _break = false;
                  for (int j = 1; j < arr.length; ++j) {
                     String[] parts = arr[j].split("\"");
                     for (String attr : parts) {
                        if (_break) {
                           _break = false;
                           if (attr.contains("action")) {
                              tmp.add(attr);
                           }
                        } else if (attr.contains("android:name")) {
                           _break = true;
                        }
                     }
                  }
               }
               String[] array = (String[]) tmp.toArray(new String[tmp.size()]);
               manifest.add(new ComponentActions(name, Arrays.asList(array)));
            }
         }
      }
      return manifest;
   }

   // Returns the quoted value that follows the first android:name attribute, or "" if there is none.
   public static String getAttributeName(String str) {
      // Splitting on quotes alternates outside and inside text: x android:name="a.B" gives ["x
      // android:name=", "a.B"], so the part after the match is the value.
      String[] parts = str.split("\"");
      boolean found = false;
      for (String part : parts) {
         if (found) {
            return part;
         }
         if (part.contains("android:name")) {
            found = true;
         }
      }
      return "";
   }

   public static ArrayList parsePermissions(String str) {
      ArrayList<String> list = new ArrayList<>();
      // Splitting on "<" isolates each tag. Any tag whose text contains uses-permission counts,
      // and tags with no name value are skipped.
      for (String item : str.split("<")) {
         if (item.contains("uses-permission")) {
            String text = getAttributeName(item);
            if (!text.equals("")) {
               list.add(text);
            }
         }
      }
      return list;
   }

   /**
    * Returns the action names of all receivers in one flat list, not the receiver names.
    */
   public static ArrayList parseReceivers(String str) {
      ArrayList<String> list = new ArrayList<>();
      String[] split = str.split("<receiver");
      if (split.length > 1) {
         for (int index = 1; index < split.length; ++index) {
            // A receiver with no closing "</receiv" yields a single part and is skipped.
            String[] strings = split[index].split("</receiv");
            if (strings.length > 1) {
               String xml = strings[0];
               ArrayList<String> list2 = new ArrayList<>();
               String[] array = xml.split("<action");
               if (array.length > 1) {
                  boolean l = false;
                  label:
                  for (int i2 = 1; i2 < array.length; ++i2) {
                     for (String item3 : array[i2].split("\"")) {
                        if (l) {
                           list2.add(item3);
                           l = false;
                           // Only the first android:name value in each "<action" chunk is taken.
                           continue label;
                        } else if (item3.contains("android:name")) {
                           l = true;
                        }
                     }
                  }
               }
               String[] array2 = (String[]) list2.toArray(new String[list2.size()]);
               for (String item4 : array2) {
                  if (!item4.equals("")) {
                     list.add(item4);
                  }
               }
            }
         }
      }
      return list;
   }

   public static ArrayList parseServices(String str) {
      ArrayList list = new ArrayList<>();
      String[] split = str.split("<");
      for (String item : split) {
         // Matches any tag whose text contains "service". The process is "" when no
         // android:process attribute follows.
         if (item.contains("service")) {
            String xml = getAttributeName(item);
            String[] array = item.split("\"");
            boolean l = false;
            String att = "";
            for (String outAtt : array) {
               if (l) {
                  att = outAtt;
                  break;
               }
               if (outAtt.contains("android:process")) {
                  l = true;
               }
            }
            if (!xml.equals("")) {
               list.add(new ComponentProcess(xml, att));
            }
         }
      }
      return list;
   }

   public static final boolean isMainThread() {
      return Looper.myLooper() == Looper.getMainLooper();
   }

   @Override
   public Object a() {
      switch (kind) {
         case 22 -> {
            k3_2 flags = (k3_2) i3_2.n.m.m;
            boolean booleanValue = (Boolean) k3_2.b.get();
            return new Boolean(booleanValue);
         }
         case 23 -> {
            w3_2 flags = (w3_2) v3_2.n.m.m;
            boolean booleanValue = (Boolean) w3_2.a.get();
            return new Boolean(booleanValue);
         }
         case 24 -> {
            List list = f0_2.a;
            e3_2.n.get();
            return (String) f3_2.a.h(14, "measurement.edpb.events_cached_in_no_data_mode", "_f,_v,_cmp").get();
         }
         case 25 -> {
            List list = f0_2.a;
            o3_2 flags = (o3_2) n3_2.n.m.m;
            return (String) o3_2.c.get();
         }
         case 26 -> {
            List list = f0_2.a;
            e3_2.n.get();
            // The Long flag is narrowed to int, so values beyond Integer.MAX_VALUE wrap.
            return (int) (long) (Long) f3_2.a.f(68, 10000L, "measurement.upload.max_conversions_per_day").get();
         }
         case 27 -> {
            List list = f0_2.a;
            e3_2.n.get();
            return (String) f3_2.a.h(78, "measurement.upload.url", "https://app-measurement.com/a").get();
         }
         case 28 -> {
            List list = f0_2.a;
            e3_2.n.get();
            return (String) f3_2.a.h(45, "measurement.sgtm.upload.backoff_http_codes", "404,429,503,504").get();
         }
      }
      List list = f0_2.a;
      e3_2.n.get();
      return (Long) f3_2.a.f(52, 21600000L, "measurement.sgtm.upload.retry_max_wait").get();
   }

   @Override
   public void b(m_2 menu, boolean z) {
   }

   @Override
   public a7.e_2 c(e4.k_2 timeProvider, JSONObject json) throws JSONException {
      int optInt = json.optInt("settings_version", 0);
      int i3 = json.optInt("cache_duration", 3600);
      double d = json.optDouble("on_demand_upload_rate_per_minute", 10.0);
      double d2 = json.optDouble("on_demand_backoff_base", 1.2);
      int i4 = json.optInt("on_demand_backoff_step_duration_seconds", 60);
      a7.d_2 sessionData;
      if (json.has("session")) {
         int i5 = json.getJSONObject("session").optInt("max_custom_exception_events", 8);
         sessionData = new a7.d_2(i5);
      } else {
         int i6 = new JSONObject().optInt("max_custom_exception_events", 8);
         sessionData = new a7.d_2(i6);
      }
      JSONObject jSONObject2 = json.getJSONObject("features");
      boolean z = jSONObject2.optBoolean("collect_reports", true);
      boolean z2 = jSONObject2.optBoolean("collect_anrs", false);
      boolean z3 = jSONObject2.optBoolean("collect_build_ids", false);
      a7.c_2 featureFlags = new a7.c_2(z, z2, z3);
      // Without expires_at, expiry is now plus cache_duration seconds, so the default 3600 lands
      // 3,600,000 ms ahead.
      long currentTimeMillis = json.has("expires_at") ? json.optLong("expires_at") : (i3 * 1000L) + System.currentTimeMillis();
      return new a7.e_2(currentTimeMillis, sessionData, featureFlags, d, d2, i4);
   }

   @Override
   public bg d(Context ctxt, String str, m4.c_2 versions) {
      bg dVar = new bg();
      dVar.a = versions.e(ctxt, str);
      dVar.b = versions.b(ctxt, str, true);
      // The result is 0 when both are 0, -1 when a >= b, and 1 otherwise: a=3,b=2 gives -1, a=b=4
      // gives -1, a=0,b=5 gives 1.
      dVar.c = dVar.a == 0 && dVar.b == 0 ? 0 : (dVar.a >= dVar.b) ? -1 : 1;
      return dVar;
   }

   // Collapses repeated frame cycles (e.g. deep recursion), keeping a limited number of repetitions.
   @Override
   public StackTraceElement[] f(StackTraceElement[] elements) {
      int i2;
      // Maps each frame to the index it was last seen at. A repeat at index, last seen at p,
      // suggests a cycle of length index - p.
      HashMap<StackTraceElement, Integer> hashMap = new HashMap<>();
      StackTraceElement[] newFrames = new StackTraceElement[elements.length];
      int index1 = 0;
      int c = 1;
      for (int index = 0; index < elements.length; index++) {
         StackTraceElement element = elements[index];
         Integer integer1 = hashMap.get(element);
         if (integer1 != null) {
            boolean dup = false;
            i2 = index - integer1;
            // The candidate cycle must fit in the remaining frames and match, frame for frame, the
            // run starting at p.
            if (index + i2 <= elements.length) {
               dup = true;
               for (int j1 = 0; j1 < i2; j1++) {
                  if (!elements[integer1.intValue() + j1].equals(elements[index + j1])) {
                     dup = false;
                     break;
                  }
               }
            }
            if (dup) {
               i2 = index - integer1.intValue();
               // c counts consecutive copies. A cycle is copied while c < 10, so at most ten runs
               // survive and later ones are dropped. c returns to 1 after any non-repeating frame.
               if (c < 10) {
                  System.arraycopy(elements, index, newFrames, index1, i2);
                  index1 += i2;
                  c++;
               }
               // Pointing at the latest copy makes the next cycle compare against it.
               hashMap.put(element, index);
               // Skips the rest of the cycle; the -1 offsets the loop increment.
               index += i2 - 1;
               continue;
            }
         }
         newFrames[index1] = elements[index];
         index1++;
         c = 1;
         hashMap.put(element, index);
      }
      StackTraceElement[] result = new StackTraceElement[index1];
      System.arraycopy(newFrames, 0, result, 0, index1);
      // When nothing was dropped, the input array itself is returned.
      if (index1 < elements.length) {
         return result;
      }
      return elements;
   }

   @Override
   public Object get() {
      // Kinds 10, 11, 13 and 14 build objects from App component providers. Any other kind, such
      // as 9, builds the t3.a_2 priority table.
      switch (kind) {
         case 10 -> {
            IgnoreListModel model = new IgnoreListModel();
            model.items = new ArrayList<>();
            IgnoreListDependencies deps = App.getComponent().screenIgnoreList;
            model.signatureStore = (SignatureStore) deps.firstProvider.get();
            model.packageHelper = (PackageHelper) deps.secondProvider.get();
            return model;
         }
         case 11 -> {
            return new DefinitionsRepository();
         }
         case 13 -> {
            return new ShortApkInfoStore();
         }
         case 14 -> {
            SignatureDaoImpl dao = new SignatureDaoImpl();
            dao.signatureStore = (SignatureScan) App.getComponent().helperL.provider.get();
            return dao;
         }
      }
      t4.c0_2 clock = new t4.c0_2(4);
      HashMap<k3.c_2, t3.b_2> hashMap2 = new HashMap<>();
      Set<t3.d_2> set = Collections.EMPTY_SET;
      if (set == null) {
         i0.a_2.m("Null flags");
         return null;
      }
      t3.b_2 defaultConfig = new t3.b_2(30000L, 86400000L, set);
      hashMap2.put(k3.c_2.DEFAULT, defaultConfig);
      if (set == null) {
         i0.a_2.m("Null flags");
         return null;
      }
      t3.b_2 highestConfig = new t3.b_2(1000L, 86400000L, set);
      hashMap2.put(k3.c_2.HIGHEST, highestConfig);
      if (set == null) {
         i0.a_2.m("Null flags");
         return null;
      }
      // Only VERY_LOW carries DEVICE_IDLE.
      Set<t3.d_2> set2 = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(t3.d_2.DEVICE_IDLE)));
      if (set2 == null) {
         i0.a_2.m("Null flags");
         return null;
      }
      t3.b_2 veryLowConfig = new t3.b_2(86400000L, 86400000L, set2);
      hashMap2.put(k3.c_2.VERY_LOW, veryLowConfig);
      // Every k3.c_2 value needs an entry here. A priority without one makes this report an
      // illegal state and return null.
      if (hashMap2.keySet().size() < k3.c_2.values().length) {
         TaskDispatcher.illegalState("Not all priorities have been configured");
         return null;
      }
      new HashMap<>();
      return new t3.a_2(clock, hashMap2);
   }

   @Override
   public boolean i(m_2 menu) {
      return false;
   }

   @Override
   public void j(Bundle bundle) {
      // Level 3 is Log.DEBUG, so this only logs when debug logging is on for the tag. The bundle
      // is unused.
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
         Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
      }
   }

   @Override
   public void o() {
   }

   @Override
   public void onScrollLimit(int code1, int code2, int code3, boolean flag) {
   }
   @Override
   public void onScrollProgress(int code1, int code2, int code3, int code4) {
   }
   @Override
   public void p(int code, Object obj) {
   }
}
