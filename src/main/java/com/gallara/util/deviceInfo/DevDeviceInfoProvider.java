/*
 * Supplies fixed placeholder strings for name, model and application version during development,
 * yet reads the real OS release from the platform.
 */
package com.gallara.util.deviceInfo;

/**
 * Device info provider used while developing the application.
 */
public class DevDeviceInfoProvider implements DeviceInfoProvider
{

	@Override
	public String getDeviceName()
	{
		return "DEVELOPMENT_DEVICE";
	}

	@Override
	public String getDeviceModel()
	{
		return "DEVELOPMENT_MODEL";
	}

	@Override
	public String getDeviceOS()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	@Override
	public String getApplicationVersion()
	{
		return "DEV";
	}

}
