package app.model;

import annotations.JsonName;

/**
 * User profile fields, each tagged with its JSON key through JsonName.
 */
public class UserInfo {
  @JsonName("uid")
  private String uid;

  @JsonName("firstName")
  private String firstName;

  @JsonName("lastName")
  private String lastName;

  @JsonName("email")
  private String email;

  @JsonName("image")
  private String image;
}
