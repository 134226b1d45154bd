/*
 * Storage contract for a funnel snapshot kept as a string map.
 */
package com.melratia.trojanscanner.commerce.funnel;

import java.util.HashMap;
import java.util.Map;

public interface FunnelStore {
    boolean load(Map<String, String> snapshot);
    HashMap<String, String> snapshot();
    void clear();
}
