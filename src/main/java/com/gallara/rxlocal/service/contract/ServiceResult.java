/*
 * Common error block that the contract classes extend: Gson fills the IsError, ErrorCodes and
 * ErrorTextAdditional fields, and stringForErrors turns each code into localized text by looking
 * up a string resource whose name is built from the code, then appends any extra text.
 */
package com.gallara.rxlocal.service.contract;

import android.content.Context;
import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceResult {
    @SerializedName("IsError")
    public boolean isError;
    @SerializedName("ErrorCodes")
    public List<Integer> errorCodes;
    @SerializedName("ErrorTextAdditional")
    public String errorAdditionalText;

    public String stringForErrors(Context context){
        StringBuilder errorStringBuilder = new StringBuilder();
        for (int code : errorCodes) {
            try {
                // Builds the resource name from the code, spelling a minus sign as neg: 12 becomes
                // error_12 and -5 becomes error_neg5.
                String stringIdString = "error_" + ((code < 0) ? "neg" + (code * -1) : "" + code);
                int stringId = context.getResources().getIdentifier(stringIdString,
                        "string",
                        context.getPackageName());
                errorStringBuilder.append(context.getResources().getString(stringId));
                errorStringBuilder.append("\n");
            }
            catch (Resources.NotFoundException rnfe){
                Crashlytics.logException(rnfe);
                rnfe.printStackTrace();
            }
        }
        if(errorAdditionalText != null && errorAdditionalText.length() > 0) {
            errorStringBuilder.append("\n" + errorAdditionalText);
        }
        return errorStringBuilder.toString();
    }
}
