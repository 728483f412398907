/*
 * Service result that names the terms of use that apply, whether they must be accepted and their
 * URL. It implements Parcelable so instances can be passed between Android components.
 * writeToParcel and the private Parcel constructor must handle the fields in exactly the same
 * order, including the three inherited ServiceResult fields isError, errorCodes and
 * errorAdditionalText. The public no-argument constructor leaves every field at its default.
 */
package com.gallara.rxlocal.service.contract.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.service.contract.ServiceResult;

import java.util.ArrayList;

/**
 * Web service response to terms of use required request
 */
public class TermsOfUseRequiredResponse extends ServiceResult implements Parcelable {
	@SerializedName("TermsOfUseID")
    public String termsOfUseId;

    @SerializedName("TermsOfUseAcceptanceRequired")
    public boolean termsOfUseAcceptanceRequired;

    @SerializedName("TermsOfUseUrl")
    public String termsOfUseUrl;

	/**
	 * Rebuilds instances through the private Parcel constructor and sizes arrays for the
	 * framework.
	 */
	public static Parcelable.Creator<TermsOfUseRequiredResponse> CREATOR = new Parcelable.Creator<TermsOfUseRequiredResponse>() {
        @Override
        public TermsOfUseRequiredResponse createFromParcel(Parcel source) {
            return new TermsOfUseRequiredResponse(source);
        }

        @Override
        public TermsOfUseRequiredResponse[] newArray(int size) {
            return new TermsOfUseRequiredResponse[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(termsOfUseId);
        // Each boolean is written as a single byte, 1 or 0, and read back as true for any non-zero
        // byte.
        dest.writeByte(termsOfUseAcceptanceRequired ? (byte) 1 : (byte) 0);
        dest.writeString(termsOfUseUrl);
        dest.writeByte(isError ? (byte) 1 : (byte) 0);
        // writeList records each Integer along with its type, which is why the reader passes
        // Integer's class loader.
        dest.writeList(errorCodes);
        dest.writeString(errorAdditionalText);
	}

    private TermsOfUseRequiredResponse(Parcel in) {
        this.termsOfUseId = in.readString();
        this.termsOfUseAcceptanceRequired = in.readByte() != 0;
        this.termsOfUseUrl = in.readString();
        this.isError = in.readByte() != 0;
        // readList adds into the list it is given, so an empty list has to be created before the
        // call.
        this.errorCodes = new ArrayList<Integer>();
        in.readList(errorCodes, Integer.class.getClassLoader());
        this.errorAdditionalText = in.readString();
    }

    public TermsOfUseRequiredResponse() {

    }
}
