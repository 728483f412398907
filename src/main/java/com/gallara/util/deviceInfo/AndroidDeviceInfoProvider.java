/*
 * Reports device facts for an Android build by reading the platform Build constants; the
 * application version is a fixed number in code.
 */
package com.gallara.util.deviceInfo;

import android.os.Build;

/**
 * DeviceInfoProvider implementation providing the information for an Android device.
 */
public class AndroidDeviceInfoProvider implements DeviceInfoProvider
{

	@Override
	public String getDeviceName()
	{
		String manufacturer = Build.MANUFACTURER;
		String product = Build.PRODUCT;
		// The case-sensitive check prefixes the manufacturer only when missing: manufacturer "Abc"
		// with product "Abc_x" stays "Abc_x", but product "x1" becomes "Abc x1".
		if (!product.startsWith(manufacturer))
		{
			product = manufacturer + " " + product;
		}
		return product;
	}

	@Override
	public String getDeviceModel()
	{
		return Build.MODEL;
	}

	@Override
	public String getDeviceOS()
	{
		return android.os.Build.VERSION.RELEASE;
	}

	@Override
	public String getApplicationVersion()
	{
		return Integer.toString(73);
	}

}
