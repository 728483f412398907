package com.gallara.util.deviceInfo;

/**
 * Interface to be implemented by OS-specific providers for device information.
 */
public interface DeviceInfoProvider
{

	/**
	 * Returns the name of the device
	 * @return the name of the device
	 */
	public String getDeviceName();
	
	/**
	 * Returns the model of the device
	 * @return the model of the device
	 */
	public String getDeviceModel();
	
	/**
	 * Returns the operating system version of the device
	 * @return the operating system version of the device
	 */
	public String getDeviceOS();
	
	/**
	 * Returns the application version
	 * @return the version of the application
	 */
	public String getApplicationVersion();
}
