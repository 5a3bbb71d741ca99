package com.dorromex.tappointauth.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorromex.utility.Parameter;

/**
 * Class that hold application instance data, it's id and token.
 */
public class ApplicationModel implements Parcelable {

    private final String mId;
    private final String mToken;

    /**
     * Basic class constructor.
     *
     * @param id    unique Id of the application instance
     * @param token auth. token of the application instance
     */
    public ApplicationModel(String id, String token) {
        // Both values must be non-empty here; the Parcel constructor below applies no such check.
        Parameter.isNotNullOrEmpty(id, "Id must not be null or empty");
        Parameter.isNotNullOrEmpty(token, "Token must not be null or empty");
        mId = id;
        mToken = token;
    }

    /**
     * Parcel constructor.
     *
     * @param parcel {@see Parcel}
     */
    public ApplicationModel(Parcel parcel) {
        Parameter.isNotNull(parcel, "Parcel must not be null");
        // Read order must match writeToParcel: id first, then token.
        mId = parcel.readString();
        mToken = parcel.readString();
    }

    /**
     * Getter for ID of the application instance.
     *
     * @return application instance ID
     */
    public String getId() {
        return mId;
    }

    /**
     * Getter for authentication token for this application instance.
     *
     * @return application instance token.
     */
    public String getToken() {
        return mToken;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal models give equal hash
        // codes.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mId == null) ? 0 : mId.hashCode());
        result = prime * result + ((mToken == null) ? 0 : mToken.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof ApplicationModel) {
            ApplicationModel other = (ApplicationModel) obj;
            // Compares the other model's getters against this model's fields; both id and token
            // must match.
            if (other.getId().equals(this.mId) && other.getToken().equals(this.mToken)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ApplicationModel> CREATOR = new Parcelable.Creator<ApplicationModel>() {

        public ApplicationModel createFromParcel(Parcel in) {
            return new ApplicationModel(in);
        }

        public ApplicationModel[] newArray(int size) {
            return new ApplicationModel[size];
        }
    };

    @Override
    public int describeContents() {
        // only String properties, so there are no special contents
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: id first, then token.
        dest.writeString(this.mId);
        dest.writeString(this.mToken);
    }

}
