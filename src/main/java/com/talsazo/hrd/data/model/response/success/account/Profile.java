/*
 * Holds the signed-in account as Gson fills it, and each field is read through a plain getter with
 * no setter. The parcel does not carry fields one by one. writeToParcel turns the whole object
 * into one Gson JSON string, and the CREATOR parses that string back into a Profile, so the two
 * steps must stay symmetric. The static createFromParcel sends nested readers through the same
 * CREATOR.
 */
package com.talsazo.hrd.data.model.response.success.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account, as the login endpoints and api/profile return it. Written in Java so that
 * Kotlin callers can read both {@code profile.id} and {@code profile.getId()}. It goes into
 * fragment arguments as its JSON text.
 */
public class Profile implements Parcelable {

    private int id;
    private String username;
    private String first_name;
    private String last_name;
    private String name;
    private String email;
    private String phone;
    private String image;
    private String position;
    private String department;
    private Integer learning_path_view;
    private String payload;
    private String language;
    /**
     * This is a primitive, so a response without the key leaves it false, while the Boolean flags
     * below stay null.
     */
    private boolean is_team_dashboard;
    private Boolean is_superuser;
    private Boolean is_creator;
    /**
     * Gson uses the annotated name both when it parses the response and when it writes the parcel
     * JSON, so renaming the field keeps the same key.
     */
    @SerializedName("is_accepted_privacy")
    private Boolean isAcceptedPrivacy;
    @SerializedName("is_accepted_terms")
    private Boolean isAcceptedTerms;
    @SerializedName("is_accepted_data_consent")
    private Boolean isAcceptedDataConsent;

    public int getId() { return id; }
    public String getUsername() { return username; }
    public String getFirst_name() { return first_name; }
    public String getLast_name() { return last_name; }
    public String getName() { return name; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getImage() { return image; }
    public String getPosition() { return position; }
    public String getDepartment() { return department; }
    public Integer getLearning_path_view() { return learning_path_view; }
    public String getPayload() { return payload; }
    public String getLanguage() { return language; }
    public boolean getIs_team_dashboard() { return is_team_dashboard; }
    public Boolean getIs_superuser() { return is_superuser; }
    public Boolean getIs_creator() { return is_creator; }
    /**
     * These three return the boxed value, which is null when the key was absent, so callers must
     * handle null apart from false.
     */
    public Boolean isAcceptedPrivacy() { return isAcceptedPrivacy; }
    public Boolean isAcceptedTerms() { return isAcceptedTerms; }
    public Boolean isAcceptedDataConsent() { return isAcceptedDataConsent; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes every non-static field under its JSON name, so a field added to the class
        // travels in the parcel without more code here.
        dest.writeString(new Gson().toJson(this));
    }

    /** PlaylistRequest reads a nested profile with {@code Profile.createFromParcel(parcel)}. */
    public static Profile createFromParcel(Parcel in) {
        return CREATOR.createFromParcel(in);
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel wrote, and Gson returns null for a
            // null string.
            return new Gson().fromJson(in.readString(), Profile.class);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };
}
