/*
 * Carries profile fields (user name, gender, interest, birthday) as a request that can be compared
 * and sent across processes as a Parcel. It is built with the link worker type and the default
 * warehouse URL, so the service routes it like any link request. Equality adds the four fields to
 * the base comparison, which lets the request manager treat a matching request already in flight
 * as a duplicate and return its id instead of starting another.
 */
package data.screen.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.service.BaseRequest;

import data.config.ServerConfig;
import data.services.SayService;

public class UpdateAboutMe extends BaseRequest {
	private String mUserName;	
	private String mGender;	
	private String mInterestedIn;	
	private String mBirthday;	
	
	public UpdateAboutMe(String userName, String gender, String interested_in, String birthday, String token) {
		super(SayService.WORKER_TYPE_REQUEST_LINK, ServerConfig.WS_REQUEST_LINK);
		mUserName = userName;
		mGender = gender;
		mInterestedIn = interested_in;
		mBirthday=birthday;
	}
	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}
	
	public String getGender() {
		return mGender;
	}

	public void setGender(String gender) {
		mGender = gender;
	}
	
	
	public String getInterestedIn() {
		return mInterestedIn;		
	}
	public void setInterestedIn(String interested_in) {
		mInterestedIn = interested_in;
	}
	
	public String getBirthday() {
		return mBirthday;		
	}
	public void setBirthday(String birthday) {
		mBirthday = birthday;
	}
	
	
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		// Base equality is checked first, so two requests that differ in worker type or URL are
		// unequal even when every field matches.
		if(super.equals(o) && o instanceof UpdateAboutMe) {
			UpdateAboutMe p = (UpdateAboutMe) o;
			equals = mUserName.equals(p.getUserName()) && mGender.equals(p.getGender()) 
						&& mInterestedIn.equals(p.getInterestedIn()) && mBirthday.equals(p.getBirthday());

		}
		return equals;
	}
	
	/* Parcelable implementation */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written after the base state and in the same order the Parcel constructor
		// reads them. Changing one order without the other shifts every value into the wrong
		// field.
		super.writeToParcel(dest, flags);
		dest.writeString(mUserName);
		dest.writeString(mGender);
		dest.writeString(mInterestedIn);
		dest.writeString(mBirthday);
	}
	public static final Parcelable.Creator<UpdateAboutMe> CREATOR = new Parcelable.Creator<UpdateAboutMe>() {
		public UpdateAboutMe createFromParcel(Parcel in) {
			return new UpdateAboutMe(in);
		}

		public UpdateAboutMe[] newArray(int size) {
			return new UpdateAboutMe[size];
		}
	};
	
	private UpdateAboutMe(Parcel in) {
		super(in);
		mUserName = in.readString();
		mGender=in.readString();
		mInterestedIn=in.readString();
		mBirthday=in.readString();
	}
}
