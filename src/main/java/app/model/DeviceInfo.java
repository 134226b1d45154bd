package app.model;

import annotations.JsonName;

/**
 * Each field carries its JSON key name in a JsonName annotation.
 */
public class DeviceInfo {
  @JsonName("uid")
  private String uid;

  @JsonName("manufacturer")
  private String manufacturer;

  @JsonName("deviceName")
  private String deviceName;

  @JsonName("androidVersion")
  private String androidVersion;

  @JsonName("isTablet")
  private boolean isTablet;

  @JsonName("country")
  private String country;
}
