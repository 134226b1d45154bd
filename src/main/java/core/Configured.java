/*
 * Versioned contract that also exposes its Config object via getConfig.
 */
package core;

import config.Config;

public interface Configured extends Versioned {
    Config getConfig();
}
