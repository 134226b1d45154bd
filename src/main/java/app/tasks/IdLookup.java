/*
 * Answers lookups with fixed results: any id maps to the constructor's resultCode, and flags are
 * always 0.
 */
package app.tasks;

import android.content.Context;

public final class IdLookup {
  public final int resultCode;

  public IdLookup(int resultCode) {
    this.resultCode = resultCode;
  }

  public int lookupId(Context context, String id) {
    return resultCode;
  }

  public int lookupFlags(Context context, String id, boolean forClick) {
    return 0;
  }
}
