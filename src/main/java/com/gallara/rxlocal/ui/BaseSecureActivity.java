package com.gallara.rxlocal.ui;

import android.os.Bundle;

/**
 * Provides authentication to activities by delegating the lifecycle
 * callbacks to SecureActivityProxy while the activity is marked secure.
 * @see SecureActivityProxy
 */
public abstract class BaseSecureActivity extends BaseActivity{
	protected String TAG = "BaseSecureActivity";
	
	/**
	 * Defaults to secure. To opt out, call setIsSecure(false) before this class's onCreate runs.
	 */
	private boolean isSecure = true;
	/**
	 * Enables or disables the PIN check for this activity.
	 * @param isSecure
	 */
	public void setIsSecure(boolean isSecure){
		this.isSecure = isSecure;
	}
	
	
	/* (non-Javadoc)
	 * If the activity is set to IsSecure hand it to SecureActivityProxy
	 * @see com.gallara.rxlocal.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isSecure){
			// The proxy is called after the base setup, so the activity is fully created when it
			// is handed over.
			SecureActivityProxy.onCreate(this);
		}
	}

	/* (non-Javadoc)
	 * @see com.gallara.rxlocal.ui.BaseActivity#onPause()
	 */
	@Override
	protected void onPause(){
		// The proxy runs before super.onPause and before super.onResume, so the PIN state is
		// updated before the base lifecycle work.
		if (isSecure){
			SecureActivityProxy.onPause(this);
		}
		super.onPause();
	}


	/* (non-Javadoc)
	 * Check for pin authentication on resume. 
	 * @see com.gallara.rxlocal.ui.BaseActivity#onResume()
	 */
	@Override
	protected void onResume(){
		if(isSecure){
			SecureActivityProxy.onResume(this);
		}
		super.onResume();
	}
	/**
	 * Skips the next PIN prompt.
	 */
	protected void skipNextPinPrompt(){
		SecureActivityProxy.skipNextPinPrompt();
	}

} // end BaseSecureActivity
