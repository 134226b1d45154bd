/*
 * Contract for starting a scan with an event handler, then stopping and resuming it.
 */
package app.scan8;

import com.melratia.trojanscanner.processor.ScanEventHandler;

public interface ScanController {

    void start(ScanEventHandler handler);

    void stop();

    void resume();
}
