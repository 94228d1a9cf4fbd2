// Stand-in for Google Play's billing service: it knows no product and no purchase and answers
// unpaid; only a test's own addProduct / addPurchase gives it any, and only a test binds it.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
	private final Context context;
	private final Set<String> products = new HashSet<>();
	private final Map<String, String[]> purchases = new LinkedHashMap<>();

	public BillingServiceStandIn(Context context) {
		this.context = context;
	}

	public synchronized void addProduct(String sku) {
		products.add(sku);
	}

	public synchronized void addPurchase(String purchaseData, String signature) throws JSONException {
		purchases.put(new JSONObject(purchaseData).getString("purchaseToken"), new String[] {purchaseData, signature});
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		// Each detail holds only productId, where the real service also gives price, title and
		// description.
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			if (products.contains(sku)) details.add("{\"productId\":" + JSONObject.quote(sku) + "}");
		Bundle result = response(0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!products.contains(sku)) return response(4); // item unavailable
		// Unlike the real service, an already-owned product still gets a buy intent instead of
		// response 7.
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		Bundle result = response(0);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return result;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<>(), signatures = new ArrayList<>();
		for (String[] purchase : purchases.values()) {
			data.add(purchase[0]);
			signatures.add(purchase[1]);
		}
		Bundle result = response(0);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return purchases.remove(purchaseToken) != null ? 0 : 8; // 8: item not owned
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
