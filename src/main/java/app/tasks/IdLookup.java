package app.tasks;

import android.content.Context;

import app.support2.IdResolver;

/**
 * Answers every id lookup with the fixed resultCode and every flags lookup with 0.
 */
public final class IdLookup implements IdResolver {
  public final int resultCode;

  public IdLookup(int resultCode) {
    this.resultCode = resultCode;
  }

  @Override
  public int lookupId(Context context, String id) {
    return resultCode;
  }

  @Override
  public int lookupFlags(Context context, String id, boolean forClick) {
    return 0;
  }
}
