/*
 * Represents a plain fetch of one URL, routed to the link worker. The target is the warehouse link
 * by default, or the URL the caller passes in.
 */
package data.screen.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.foxykeep.datadroid.service.BaseRequest;

import data.config.ServerConfig;
import data.services.SayService;

public class requestLink  extends BaseRequest {
	public requestLink() {
		super(SayService.WORKER_TYPE_REQUEST_LINK, ServerConfig.WS_REQUEST_LINK);
	}
	public requestLink(String mLink) {
		super(SayService.WORKER_TYPE_REQUEST_LINK, mLink);
	}
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		// Carries no fields of its own, so equality rests entirely on the base request, which
		// holds the URL and worker type.
		if(super.equals(o) && o instanceof requestLink) {
			equals = true;
		}
		return equals;
	}
	
	/* Parcelable implementation */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only base state is written, matching the Parcel constructor, which reads only base
		// state.
		super.writeToParcel(dest, flags);
	}
	public static final Parcelable.Creator<requestLink> CREATOR = new Parcelable.Creator<requestLink>() {
		public requestLink createFromParcel(Parcel in) {
			return new requestLink(in);
		}

		public requestLink[] newArray(int size) {
			return new requestLink[size];
		}
	};
    
	private requestLink(Parcel in) {
		super(in);
	}
}
