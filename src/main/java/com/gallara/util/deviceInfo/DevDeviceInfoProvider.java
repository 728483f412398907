package com.gallara.util.deviceInfo;

/**
 * Device info provider used while developing the application.
 */
public class DevDeviceInfoProvider implements DeviceInfoProvider
{

	@Override
	public String getDeviceName()
	{
		// These fixed placeholders let records from development builds be told apart from real
		// devices.
		String devDeviceName = "DEVELOPMENT_DEVICE";
		return devDeviceName;
	}

	@Override
	public String getDeviceModel()
	{
		String devDeviceModel = "DEVELOPMENT_MODEL";
		return devDeviceModel;
	}

	@Override
	public String getDeviceOS()
	{
		// Only the OS version is real here, so server-side OS handling still sees true values.
		String OS = android.os.Build.VERSION.RELEASE;
		return OS;
	}

	@Override
	public String getApplicationVersion()
	{
		return "DEV";
	}

}
