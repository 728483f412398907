/*
 * Abstract base for reminder screens; each subclass must supply Validate and saveAndExit.
 */
package com.gallara.rxlocal.ui.reminder;

import com.gallara.rxlocal.ui.BaseSecureCustomActionMenuActivity;

public abstract class BaseReminderActivity extends BaseSecureCustomActionMenuActivity {
	
	abstract boolean Validate();
	abstract void saveAndExit();
}
