package app.model;

import annotations.JsonName;

/**
 * Pairs one user with one device; keys are given by JsonName annotations.
 */
public class UserDevice {
  @JsonName("user")
  private UserInfo user;

  @JsonName("device")
  private DeviceInfo device;
}
