/*
 * Holds insurance card values (BIN, PCN, group number, cardholder ID) parsed from JSON and turns
 * them into labelled rows. isEmpty decides whether PocketProfile lists an insurance section, and
 * toPropertyList supplies that section's rows.
 */
package com.gallara.rxlocal.profile;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallara.util.ListProperty;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProfileInsurance {
	
	@SerializedName("BIN")
	private String BIN;
	
	@SerializedName("PCN")
	private String PCN;
	
	@SerializedName("GroupNumber")
	private String groupNumber;
	
	@SerializedName("CardHolderID")
	private String cardHolderID;
	
	public static ProfileInsurance fromJson(JSONObject o) {
		return new Gson().fromJson(o.toString(), ProfileInsurance.class);
	}

	public String getBIN() {
		return BIN;
	}

	public String getPCN() {
		return PCN;
	}

	public String getGroupNumber() {
		return groupNumber;
	}

	public String getCardHolderID() {
		return cardHolderID;
	}
	
	/**
	 * True only when all four fields are null or ""; a single filled field makes the section
	 * appear.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(BIN) &&
				TextUtils.isEmpty(PCN) &&
				TextUtils.isEmpty(groupNumber) &&
				TextUtils.isEmpty(cardHolderID);
	}

	/**
	 * Builds four rows in fixed order with English labels; values may be null when the JSON lacked
	 * them.
	 */
	public ArrayList<ListProperty> toPropertyList() {
		ArrayList<ListProperty> out = new  ArrayList<ListProperty>();
		out.add(new ListProperty("BIN", BIN));
		out.add(new ListProperty("PCN", PCN));
		out.add(new ListProperty("Group Number", groupNumber));
		out.add(new ListProperty("Cardholder ID", cardHolderID));
		return out;
	}
}
