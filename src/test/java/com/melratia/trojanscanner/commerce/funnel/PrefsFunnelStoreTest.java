package com.melratia.trojanscanner.commerce.funnel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Pro funnel's journey state written to "pro_funnel_v2" is what the next start restores. */
@RunWith(RobolectricTestRunner.class)
public class PrefsFunnelStoreTest {
    @Test
    public void savedFunnelStateIsRestored() {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> state = new HashMap<>();
        state.put("setupctx.0b8f4a52-3d7e-4c1a-9f55-2d8e6b1c7a90", "1900000000000:1");
        state.put("journey", "5d1c2a3b-0000-4000-8000-000000000001");
        new PrefsFunnelStore(context, 0).load(state);
        assertEquals(state, new PrefsFunnelStore(context, 0).snapshot());
    }
}
