/*
 * Declares the CLIENT_TELEMETRY ApiFeature and a one-element array that holds it.
 */
package telemetry;

import api.ApiFeature;

public abstract class TelemetryConstants {

    public static final ApiFeature clientTelemetry =
            new ApiFeature("CLIENT_TELEMETRY", -1, 1L, false);

    public static final ApiFeature[] telemetryPriorities = {
            clientTelemetry
    };
}
