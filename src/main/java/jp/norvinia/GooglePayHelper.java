/*
 * Works through a bound billing binder held in mService, which stays null until onServiceConnected
 * runs; until then hasExistProductId and pay return false, getOldPurchases returns "[]" and
 * consumeAsyncInternal does nothing. pay opens the buy screen under mRequestCode, and
 * handleActivityResult turns that screen's result into one Cocos2dxHelper.payResult call. Purchase
 * data leaves this class, from handleActivityResult or getOldPurchases, only when verify accepts
 * its RSA signature against mPublicKey. consumeAsyncInternal spends each record's purchaseToken on
 * its own thread.
 */
package jp.norvinia;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;

/** Google Play In-app Billing v3: products, the buy flow, owned purchases and consuming them. */
public class GooglePayHelper
{
	private static final String TAG = GooglePayHelper.class.getSimpleName();
	private static final int API_VERSION = 3;
	private static final String INAPP = "inapp";
	private static final int RESPONSE_OK = 0, RESPONSE_USER_CANCELED = 1;

	/**
	 * handleActivityResult does not check requestCode, so the caller must pass it only results
	 * whose code equals this one.
	 */
	public int mRequestCode = 10001;
	private final String mPackageName;
	private final String mPublicKey;
	/**
	 * Written by the connection callbacks and read by the other methods; volatile makes each
	 * change visible to whichever thread reads it.
	 */
	private volatile IInAppBillingService mService;

	public GooglePayHelper( Activity activity, String publicKey )
	{
		mPackageName = activity.getPackageName();
		mPublicKey = publicKey;
		Intent bind = new Intent( "com.android.vending.billing.InAppBillingService.BIND" ).setPackage( "com.android.vending" );
		activity.bindService( bind, new ServiceConnection() {
			@Override
			public void onServiceConnected( ComponentName name, IBinder service ) {
				mService = IInAppBillingService.Stub.asInterface( service );
			}

			@Override
			public void onServiceDisconnected( ComponentName name ) {
				mService = null;
			}
		}, Context.BIND_AUTO_CREATE );
	}

	public boolean hasExistProductId( String productId ) throws RemoteException, JSONException
	{
		if( mService == null ) return false;
		Bundle query = new Bundle();
		query.putStringArrayList( "ITEM_ID_LIST", new ArrayList<>( Arrays.asList( productId ) ) );
		Bundle details = mService.getSkuDetails( API_VERSION, mPackageName, INAPP, query );
		ArrayList<String> list = details.getStringArrayList( "DETAILS_LIST" );
		// The response code is part of the loop condition, so a failed query returns false; an OK
		// answer that lacks the product, such as "unknown", also ends in false.
		for( int i = 0; details.getInt( "RESPONSE_CODE" ) == RESPONSE_OK && i < list.size(); i++ )
		{
			if( productId.equals( new JSONObject( list.get( i ) ).getString( "productId" ) ) ) return true;
		}
		return false;
	}

	/** Starts the buy flow with data as the developer payload; true when it was started. */
	public boolean pay( Activity activity, String productId, String data ) throws RemoteException, IntentSender.SendIntentException
	{
		if( mService == null ) return false;
		Bundle buy = mService.getBuyIntent( API_VERSION, mPackageName, productId, INAPP, data );
		PendingIntent buyIntent = buy.getParcelable( "BUY_INTENT" );
		// BUY_INTENT may be absent on a failed answer, so the code is checked before buyIntent is
		// used.
		if( buy.getInt( "RESPONSE_CODE" ) != RESPONSE_OK ) return false;
		activity.startIntentSenderForResult( buyIntent.getIntentSender(), mRequestCode, new Intent(), 0, 0, 0 );
		return true;
	}

	/** Hands the buy flow's result to the game: 1 with the purchase data, 2 cancelled, 3 error. */
	public void handleActivityResult( int requestCode, int resultCode, Intent data ) throws JSONException
	{
		// With no data the response counts as OK, so RESULT_OK with null data reaches the last
		// branch, because purchaseData is null, and reports 3.
		int response = data == null ? RESPONSE_OK : data.getIntExtra( "RESPONSE_CODE", RESPONSE_OK );
		String purchaseData = data == null ? null : data.getStringExtra( "INAPP_PURCHASE_DATA" );
		// Cancel is tested first, so RESULT_CANCELED gives 2 whatever the data holds; every other
		// mismatch gives 3.
		if( resultCode == Activity.RESULT_CANCELED || response == RESPONSE_USER_CANCELED )
			Cocos2dxHelper.payResult( 2, null );
		else if( resultCode == Activity.RESULT_OK && response == RESPONSE_OK && purchaseData != null && verify( purchaseData, data.getStringExtra( "INAPP_DATA_SIGNATURE" ) ) )
			Cocos2dxHelper.payResult( 1, purchaseData );
		else
			Cocos2dxHelper.payResult( 3, null );
	}

	/** The owned purchases whose signature verifies, as a JSON array of their purchase data. */
	public String getOldPurchases() throws RemoteException, JSONException
	{
		JSONArray owned = new JSONArray();
		if( mService == null ) return owned.toString();
		Bundle items = mService.getPurchases( API_VERSION, mPackageName, INAPP, null );
		ArrayList<String> dataList = items.getStringArrayList( "INAPP_PURCHASE_DATA_LIST" );
		ArrayList<String> signatureList = items.getStringArrayList( "INAPP_DATA_SIGNATURE_LIST" );
		for( int i = 0; items.getInt( "RESPONSE_CODE" ) == RESPONSE_OK && i < dataList.size(); i++ )
		{
			// Unverified purchases are left out silently; kept ones go in as JSON objects, not
			// strings.
			if( verify( dataList.get( i ), signatureList.get( i ) ) ) owned.put( new JSONObject( dataList.get( i ) ) );
		}
		return owned.toString();
	}

	/** Consumes each record's purchaseToken, off the UI thread. */
	public void consumeAsyncInternal( final String[] records )
	{
		// Taken into a local so a disconnect during the loop can't swap out the service the thread
		// calls.
		final IInAppBillingService service = mService;
		if( service == null ) return;
		new Thread( new Runnable() {
			@Override
			public void run() {
				for( String record : records )
				{
					try {
						// A record that fails to parse or consume is logged and the loop goes on
						// with the next; the consume response code is only logged.
						String token = new JSONObject( record ).getString( "purchaseToken" );
						Log.d( TAG, "consume " + token + ": " + service.consumePurchase( API_VERSION, mPackageName, token ) );
					} catch( JSONException | RemoteException e ) {
						Log.e( TAG, "consume failed: " + record, e );
					}
				}
			}
		} ).start();
	}

	private boolean verify( String purchaseData, String signature )
	{
		if( purchaseData == null || signature == null ) return false;
		try {
			Signature verifier = Signature.getInstance( "SHA1withRSA" );
			// mPublicKey is the base64 of an X.509 encoded RSA key, decoded again on each call.
			verifier.initVerify( KeyFactory.getInstance( "RSA" ).generatePublic( new X509EncodedKeySpec( Base64.decode( mPublicKey, Base64.DEFAULT ) ) ) );
			verifier.update( purchaseData.getBytes() );
			return verifier.verify( Base64.decode( signature, Base64.DEFAULT ) );
		} catch( GeneralSecurityException | IllegalArgumentException e ) {
			Log.e( TAG, "signature not verified", e );
			return false;
		}
	}
}
