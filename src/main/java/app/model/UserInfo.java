package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * User profile fields, each tagged with its JSON key through SerializedName.
 */
public class UserInfo {
  @SerializedName("uid")
  private String uid;

  @SerializedName("firstName")
  private String firstName;

  @SerializedName("lastName")
  private String lastName;

  @SerializedName("email")
  private String email;

  @SerializedName("image")
  private String image;
}
