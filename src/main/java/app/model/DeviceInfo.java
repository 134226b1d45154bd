package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Each field carries its JSON key name in a SerializedName annotation.
 */
public class DeviceInfo {
  @SerializedName("uid")
  private String uid;

  @SerializedName("manufacturer")
  private String manufacturer;

  @SerializedName("deviceName")
  private String deviceName;

  @SerializedName("androidVersion")
  private String androidVersion;

  @SerializedName("isTablet")
  private boolean isTablet;

  @SerializedName("country")
  private String country;
}
