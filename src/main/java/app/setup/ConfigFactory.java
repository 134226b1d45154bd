/*
 * Extracts component data from AndroidManifest-style XML text by plain string splitting on tag
 * openings and double quotes, with no XML parser. An attribute value is taken to be the
 * quote-delimited piece right after a piece containing android:name or android:process.
 * parseActivities, parseReceivers, parsePermissions and parseServices each rely on
 * getAttributeName or the same quote-flag loop. As a Dagger factory, the kind fixed at
 * construction selects which object get() builds, and get() creates a new one on every call.
 */
package app.setup;

import com.melratia.trojanscanner.app.App;
import com.melratia.trojanscanner.scan.signatures.DefinitionsRepository;
import com.melratia.trojanscanner.util.PackageHelper;

import app.apkinfo.ComponentActions;
import app.apkinfo.ComponentProcess;
import app.di.IgnoreListDependencies;
import app.ignorelist.IgnoreListModel;
import app.prefs.SignatureStore;

import database.ShortApkInfoStore;
import database.SignatureDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;

public final class ConfigFactory implements dagger.internal.Factory {
   /**
    * Selects the product in get(); only 10, 11, 13 and 14 are accepted there.
    */
   public final int kind;

   public ConfigFactory(int mtdid) {
      this.kind = mtdid;
   }

   public ConfigFactory(int mtdid, Object obj) {
      this.kind = mtdid;
   }

   /**
    * Text before the first "<activity" is skipped. Each chunk runs up to the next "<activity",
    * "</activity", "<receiver", "<service" or "<provider", so every "<action" in it is credited to
    * this activity. Activities without an android:name value are dropped.
    */
   public static ArrayList parseActivities(String str) {
      ArrayList manifest = new ArrayList();
      // Element 0 is the text before the first activity, so the loop starts at 1; with no
      // "<activity" the split has one element and an empty list is returned.
      String[] strArr = str.split("<activity");
      if (strArr.length > 1) {
         for (int i1 = 1; i1 < strArr.length; ++i1) {
            String name = getAttributeName(strArr[i1]);
            if (!name.isEmpty()) {
               String xml = strArr[i1].split("</activity|<receiver|<service|<provider")[0];
               ArrayList tmp = new ArrayList();
               String[] arr = xml.split("<action");
               if (arr.length > 1) {
                  boolean _break = false;
                  for (int j = 1; j < arr.length; ++j) {
                     // Splitting on quotes puts each attribute value in its own piece: <action
                     // android:name="android.intent.action.MAIN"/> gives ' android:name=',
                     // 'android.intent.action.MAIN' and '/>', so the flag set by the first piece
                     // makes the second be kept because it contains "action".
                     String[] parts = arr[j].split("\"");
                     for (String attr : parts) {
                        if (_break) {
                           _break = false;
                           // Scanning continues past a match, so category names in the same chunk,
                           // such as android.intent.category.LAUNCHER, also follow an android:name
                           // piece but are dropped here because they lack "action".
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
      // If android:name appears only in the last piece, the loop ends without a following piece
      // and "" is returned.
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
      // Splitting on "<" makes each tag its own item; contains also matches
      // uses-permission-sdk-23, each matching tag gives only its first android:name value, and
      // duplicates are kept.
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

   public static ArrayList parseReceivers(String str) {
      ArrayList<String> list = new ArrayList<>();
      String[] split = str.split("<receiver");
      if (split.length > 1) {
         for (int index = 1; index < split.length; ++index) {
            // Only chunks with a "</receiv" before the next "<receiver" are used, so a
            // self-closing receiver tag normally contributes nothing.
            String[] strings = split[index].split("</receiv");
            if (strings.length > 1) {
               String xml = strings[0];
               ArrayList<String> list2 = new ArrayList<>();
               String[] array = xml.split("<action");
               if (array.length > 1) {
                  boolean l = false;
                  // The labeled continue jumps to the next action chunk right after the first
                  // value following android:name, so each action gives one name and later quotes
                  // in its chunk, such as category names, are ignored; the flag is cleared first
                  // so it doesn't carry into the next chunk.
                  label:
                  for (int i2 = 1; i2 < array.length; ++i2) {
                     for (String item3 : array[i2].split("\"")) {
                        if (l) {
                           list2.add(item3);
                           l = false;
                           continue label;
                        } else if (item3.contains("android:name")) {
                           l = true;
                        }
                     }
                  }
               }
               String[] array2 = (String[]) list2.toArray(new String[list2.size()]);
               // Only action names are collected, flattened across all receivers; the receiver's
               // own name isn't recorded, and empty values are skipped.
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
         // Matches any tag whose name starts with "service". The process is "" when no
         // android:process attribute follows.
         if (item.startsWith("service")) {
            // The service's android:name value; a service without one is skipped even when it has
            // a process.
            String xml = getAttributeName(item);
            String[] array = item.split("\"");
            boolean l = false;
            String att = "";
            // Takes the first quoted piece after a piece mentioning android:process.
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

   @Override
   public Object get() {
      // Kinds 10, 11, 13 and 14 build objects from App component providers.
      switch (kind) {
         case 10 -> {
            // items starts empty; the two stores come from the screenIgnoreList dependencies of
            // the App component, and a provider yielding another type fails with
            // ClassCastException.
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
            return new ShortApkInfoStore(App.getInstance());
         }
         case 14 -> {
            return new SignatureDaoImpl(App.getInstance());
         }
      }
      // Reached for every other kind, including 12.
      throw new IllegalStateException("No product for kind " + kind);
   }
}
