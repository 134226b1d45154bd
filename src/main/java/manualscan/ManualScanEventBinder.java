package manualscan;

import kotlin.jvm.functions.Function1;
import mapping.CursorReader;

public final class ManualScanEventBinder implements Function1 {
    public final int kind;
    
    public ManualScanEventBinder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        // The type of p depends on kind. Kinds 3 and 5 cast it to q2.a_2 for CursorReader.mapRow
        // at index 0, and every other kind calls it as a Function1 with a table name. A
        // mismatched pairing throws ClassCastException.
        switch (kind) {
            case 0:
                ((Function1) p).invoke("manual_scan_finding");
                return ob.p_2.a;
                
            case 1:
                ((Function1) p).invoke("manual_scan_run");
                return ob.p_2.a;
                
            case 2:
                ((Function1) p).invoke("manual_scan_run");
                return ob.p_2.a;
                
            case 3:
                return CursorReader.mapRow((q2.a_2) p, 0);
                
            case 4:
                ((Function1) p).invoke("manual_scan_run");
                return ob.p_2.a;
                
            case 5:
                return CursorReader.mapRow((q2.a_2) p, 0);
                
            case 6:
                ((Function1) p).invoke("quarantine");
                return ob.p_2.a;
                
            case 7:
                ((Function1) p).invoke("quarantine");
                return ob.p_2.a;
                
            case 8:
                ((Function1) p).invoke("quarantine");
                return ob.p_2.a;
                
            case 9:
                ((Function1) p).invoke("report");
                return ob.p_2.a;
                
            // Any kind outside 0–9, negatives included, falls through to the report table exactly
            // like case 9.
            default:
                ((Function1) p).invoke("report");
                return ob.p_2.a;
        }
    }
}
