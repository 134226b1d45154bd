package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs one user with one device; keys are given by SerializedName annotations.
 */
public class UserDevice {
  @SerializedName("user")
  private UserInfo user;

  @SerializedName("device")
  private DeviceInfo device;
}
