/*
 * Holds what identifies a request (a URL, an integer worker type and an integer request id) and
 * can be flattened into an Android Parcel and rebuilt from one. writeToParcel writes the three
 * fields, the Parcel constructor reads them back, and the platform reaches that constructor
 * through CREATOR, so all three must keep the same field order.
 */
package com.foxykeep.datadroid.service;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseRequest implements Parcelable {
    private String mApiUrl;// your api Url
    private int mWokerType; // base type of request
    private int mRequestId; // request id

    public String getApiUrl() {
        return mApiUrl;
    }

    public void setApiUrl(String mApiUrl) {
        this.mApiUrl = mApiUrl;
    }

    public int getWokerType() {
        return mWokerType;
    }

    public void setWokerType(int mWokerType) {
        this.mWokerType = mWokerType;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public void setRequestId(int mRequestId) {
        this.mRequestId = mRequestId;
    }

    public BaseRequest(int wokerType, String apiUrl) {
        this.mWokerType = wokerType;
        this.mApiUrl = apiUrl;
    }

    @Override
    public boolean equals(Object o) {
        boolean res = false;

        if (o instanceof BaseRequest) {
            BaseRequest request2 = (BaseRequest) o;
            // Two requests match when the URL and worker type agree; the request id plays no part,
            // so requests that differ only in id are equal.
            if (mApiUrl.equals(request2.getApiUrl()) && mWokerType == request2.getWokerType()) {
                res = true;
            }
        }

        return res;
    }

    // ///////////////////////////////////////////
    // Parcelable part
    // ///////////////////////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The Parcel constructor reads int, string, int in this same order, so any change here
        // must be mirrored there.
        out.writeInt(mWokerType);
        out.writeString(mApiUrl);
        out.writeInt(mRequestId);
    }

    public static final Parcelable.Creator<BaseRequest> CREATOR = new Parcelable.Creator<BaseRequest>() {
        @Override
        public BaseRequest createFromParcel(Parcel in) {
            return new BaseRequest(in);
        }

        @Override
        public BaseRequest[] newArray(int size) {
            return new BaseRequest[size];
        }
    };

    public BaseRequest(Parcel in) {
        mWokerType = in.readInt();
        mApiUrl = in.readString();
        mRequestId = in.readInt();
    }
}
