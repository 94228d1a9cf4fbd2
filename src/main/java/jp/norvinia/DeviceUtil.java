package jp.norvinia;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUtil
{
	/** A random id made on the first call and kept in the preferences, so it is stable for the install. */
	public static String getDeviceUUID( Context context )
	{
		SharedPreferences prefs = context.getSharedPreferences( "DeviceInfo", Context.MODE_PRIVATE );
		String uuid = prefs.getString( "DeviceUUID", null );
		if( uuid == null )
		{
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString( "DeviceUUID", uuid ).apply();
		}
		return uuid;
	}
}
