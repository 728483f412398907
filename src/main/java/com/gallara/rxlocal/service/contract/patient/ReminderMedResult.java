/*
 * Response that Gson fills with a list of reminder medication collections under ReminderMeds, plus
 * the inherited error fields.
 */
package com.gallara.rxlocal.service.contract.patient;

import com.google.gson.annotations.SerializedName;
import com.gallara.rxlocal.reminder.PatientReminderMedCollection;
import com.gallara.rxlocal.service.contract.ServiceResult;

import java.util.List;

public class ReminderMedResult extends ServiceResult
{
	@SerializedName("ReminderMeds")
	public List<PatientReminderMedCollection> reminderMeds;
}
