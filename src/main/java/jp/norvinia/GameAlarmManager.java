/*
 * One id ties together the alarm, its broadcast PendingIntent and the posted notification.
 * alarmNotify stores the whole JSON as an extra of a PendingIntent whose request code is that id,
 * and onReceive reads it back when the alarm fires. hasNotify and cancelNotify rebuild an intent
 * for this receiver with the same id; PendingIntent matching ignores extras, so component and id
 * alone find it.
 */
package jp.norvinia;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** Schedules the game's local notifications and, as the alarm's receiver, posts them. */
public class GameAlarmManager extends BroadcastReceiver
{
	private static final String TAG = GameAlarmManager.class.getSimpleName();
	private static final String CHANNEL_ID = "game_notify";

	/** Schedules the JSON that GameActivity.addNoticfy builds: one-shot, or repeating every intervalAtMillis. */
	public static void alarmNotify( Context context, String json ) throws JSONException
	{
		JSONObject notify = new JSONObject( json );
		int id = notify.getInt( "id" );
		// triggerOffset is in seconds: 60 gives now + 60000 ms.
		long triggerAt = System.currentTimeMillis() + notify.getLong( "triggerOffset" ) * 1000;
		Intent intent = new Intent( context, GameAlarmManager.class ).putExtra( "json", json );
		// FLAG_UPDATE_CURRENT lets a later call with the same id replace the stored JSON.
		PendingIntent operation = PendingIntent.getBroadcast( context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
		AlarmManager alarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
		// The key's presence alone picks a repeating alarm; 86400000 repeats daily.
		if( notify.has( "intervalAtMillis" ) )
			alarmManager.setRepeating( AlarmManager.RTC_WAKEUP, triggerAt, notify.getLong( "intervalAtMillis" ), operation );
		else
			alarmManager.set( AlarmManager.RTC_WAKEUP, triggerAt, operation );
	}

	public static boolean hasNotify( Context context, int id )
	{
		return scheduled( context, id ) != null;
	}

	public static void cancelNotify( Context context, int id )
	{
		PendingIntent operation = scheduled( context, id );
		if( operation != null )
		{
			( (AlarmManager) context.getSystemService( Context.ALARM_SERVICE ) ).cancel( operation );
			// Cancelling the PendingIntent too makes later FLAG_NO_CREATE lookups return null, so
			// hasNotify turns false.
			operation.cancel();
		}
		( (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE ) ).cancel( id );
	}

	private static PendingIntent scheduled( Context context, int id )
	{
		Intent intent = new Intent( context, GameAlarmManager.class );
		// FLAG_NO_CREATE gives null rather than creating one when none with this id exists.
		return PendingIntent.getBroadcast( context, id, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE );
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		try
		{
			JSONObject notify = new JSONObject( intent.getStringExtra( "json" ) );
			int id = notify.getInt( "id" );
			// a one-shot alarm is done once it has fired
			if( "once".equals( notify.optString( "tag" ) ) )
			{
				// optString gives an empty string when tag is absent, so only JSON tagged once has
				// its PendingIntent cancelled here; repeating alarms keep theirs.
				PendingIntent operation = scheduled( context, id );
				if( operation != null ) operation.cancel();
			}
			Intent launch = context.getPackageManager().getLaunchIntentForPackage( notify.getString( "packageName" ) );
			NotificationManager manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
			// Creating a channel that already exists does nothing, so doing it on every alarm only
			// makes sure the channel is there before the builder names it.
			manager.createNotificationChannel( new NotificationChannel( CHANNEL_ID, "Game", NotificationManager.IMPORTANCE_DEFAULT ) );
			Notification notification = new Notification.Builder( context, CHANNEL_ID )
					.setSmallIcon( context.getApplicationInfo().icon )
					.setTicker( notify.getString( "ticker" ) )
					.setContentTitle( notify.getString( "title" ) )
					.setContentText( notify.getString( "text" ) )
					.setContentIntent( PendingIntent.getActivity( context, id, launch, PendingIntent.FLAG_IMMUTABLE ) )
					.setAutoCancel( true )
					.build();
			manager.notify( id, notification );
		}
		catch( JSONException e )
		{
			Log.e( TAG, "bad notification", e );
		}
	}
}
