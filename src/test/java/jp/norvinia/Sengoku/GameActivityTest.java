/*
 * Robolectric tests that start GameActivity, call its game-facing methods and check what reaches
 * views, storage, preferences, AlarmManager, NotificationManager and started intents. Calls into
 * library classes are checked through their Log output per tag (Cocos2dxHelper, FlurryAgent,
 * Adjust, AppEventsLogger), in call order. Billing tests register the BillingServiceStandIn binder
 * for the Play billing bind intent before start(), so the activity's startup bind is answered by
 * it; without that registration the service stays unbound.
 */
package jp.norvinia.Sengoku;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.*;
import android.view.View;

import com.android.vending.billing.BillingServiceStandIn;
import com.facebook.AccessToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * Its token tok1 is what consume must send; the signature used with it, c2ln, fails
	 * verification, so every test expects it rejected.
	 */
	private static final String PURCHASE = "{\"productId\":\"gem\",\"purchaseToken\":\"tok1\"}";
	private Context app;

	@Before
	public void mountStorage() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private GameActivity start() {
		// setup() drives create, start and resume, so onCreate and onResume have run on return.
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static List<String> logged(String tag) {
		// Idling first runs posted work, so logs written from main-looper tasks are present;
		// messages come back in logging order.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	private BillingServiceStandIn bindBillingStandIn() {
		BillingServiceStandIn service = new BillingServiceStandIn(app);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// bindService with an intent equal to bind then connects to this service object, and
		// Stub.asInterface finds it as a local interface.
		shadowOf((Application) app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), service);
		return service;
	}

	private String png() throws Exception {
		File file = new File(app.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A real 4x4 PNG file, so share code that reads the image gets a decodable file.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	@Test
	public void startShowsSplashThenHidesItAfterTwoSeconds() {
		GameActivity activity = start();
		View splash = activity.findViewById(R.id.GameApp_LogoRelativeLayout);
		View waiting = activity.findViewById(R.id.GameApp_waitingView);
		assertNotNull(activity.findViewById(R.id.GameApp_WaitingLayout));
		assertNotNull(activity.findViewById(R.id.GameApp_Cocos2dxGLSurfaceView));
		assertNotNull(activity.findViewById(R.id.GameApp_Cocos2dxEditText));
		assertTrue(waiting.getBackground() instanceof AnimationDrawable);
		assertEquals(View.VISIBLE, splash.getVisibility());
		// idleFor advances the main looper clock 2000 ms and runs what was posted for that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(View.INVISIBLE, splash.getVisibility());
		assertEquals(View.INVISIBLE, waiting.getVisibility());
	}

	@Test
	public void storageRootIsSavedAndMadeOnMountedStorageAndKeptWhenUnmounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Unmounted storage at first start falls back to the internal files dir.
		assertEquals(app.getFilesDir().getAbsolutePath(), start().getAppFilesRootPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameActivity activity = start();
		String root = Environment.getExternalStorageDirectory() + "/Android/data/jp.norvinia.Sengoku/files";
		assertEquals(root, app.getSharedPreferences("ResourcesInfo", 0).getString("StorageFullPath", null));
		assertEquals(root, activity.getAppFilesRootPath());
		assertEquals(root + "/Assets", activity.getAppFilesResourcesPath());
		assertTrue(new File(root + "/Assets").isDirectory() && new File(activity.getAppFilesCachePath()).isDirectory());

		// The saved path wins over the mount state: a later start with storage unmounted still
		// uses the external root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals(root, start().getAppFilesRootPath());
	}

	@Test
	public void downloadSpaceIsEnoughOnlyAbove200MB() {
		GameActivity activity = start();
		assertEquals(1, activity.isDLSpaceEnouth());
		activity.initAppDataPath("/proc");
		// /proc as data path gives 0, the not-enough answer; the default path gives 1.
		assertEquals(0, activity.isDLSpaceEnouth());
	}

	@Test
	public void clearDirRemovesFilesAndFoldersInsideAndKeepsTheFolder() throws Exception {
		GameActivity activity = start();
		File dir = new File(activity.getAppFilesCachePath());
		new File(dir, "a.txt").createNewFile();
		new File(dir, "sub").mkdir();
		new File(dir, "sub/b.txt").createNewFile();
		// The path is passed as a string; the folder itself must survive, empty.
		activity.clearDir(dir.getPath());
		assertTrue(dir.isDirectory());
		assertEquals(0, dir.list().length);
	}

	@Test
	public void waitingViewTurnsOnAndOff() {
		GameActivity activity = start();
		View waiting = activity.findViewById(R.id.GameApp_waitingView);
		AnimationDrawable animation = (AnimationDrawable) waiting.getBackground();
		activity.showWaitingViewImp(true, 0, "");
		assertEquals(View.VISIBLE, waiting.getVisibility());
		assertTrue(animation.isRunning());
		activity.showWaitingViewImp(false, 0, "");
		assertEquals(View.INVISIBLE, waiting.getVisibility());
		assertFalse(animation.isRunning());
	}

	@Test
	public void deviceIdStaysTheSameAfterARestart() {
		String id = start().getDeviceID();
		assertFalse(id.isEmpty());
		// A second activity must read the same id, so it has to be persisted rather than made
		// anew.
		assertEquals(id, start().getDeviceID());
	}

	@Test
	public void deviceInfoIsBrandModelRelease() {
		assertEquals(Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE, start().getDeviceInfo());
	}

	@Test
	public void purchaseNeedsTheServiceAndAListedProduct() {
		// Nothing bound: product returns false at once.
		assertFalse(start().product("gem", "payload"));

		bindBillingStandIn().addProduct("gem");
		GameActivity activity = start();
		// A buy intent is only given for a listed product, so unknown fails and gem starts the
		// flow.
		assertFalse(activity.product("unknown", "payload"));
		assertTrue(activity.product("gem", "payload"));
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(activity.mHelper.mRequestCode, request.requestCode);

		// Three results in turn: cancelled gives 2, OK with the failing signature gives 3, OK
		// without data gives 3.
		activity.onActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
		Intent unverified = new Intent().putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "c2ln");
		activity.onActivityResult(request.requestCode, Activity.RESULT_OK, unverified);
		activity.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
		assertEquals(List.of("payResult 2 null", "payResult 3 null", "payResult 3 null"), logged("Cocos2dxHelper"));
	}

	@Test
	public void oldPurchasesLeaveOutUnverifiedOnes() throws Exception {
		bindBillingStandIn().addPurchase(PURCHASE, "c2ln");
		// The only owned purchase fails verification, so the array is empty.
		assertEquals("[]", start().getOldPurchases());
	}

	@Test
	public void consumeUsesEachRecordsPurchaseToken() throws Exception {
		BillingServiceStandIn service = bindBillingStandIn();
		service.addPurchase(PURCHASE, "c2ln");
		start().consumeInternal(new String[] {PURCHASE});
		// Consume runs on a worker thread, so poll up to 100 times 20 ms (2 s) until the purchase
		// list is empty.
		for (int i = 0; i < 100 && !service.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty(); i++)
			Thread.sleep(20);
		// A second consume answering 8, not owned, proves the first used tok1.
		assertEquals(8, service.consumePurchase(3, "", "tok1"));
	}

	@Test
	public void openLobiUsesTheAppUrlOnlyWhenTheAppIsInstalledAndWanted() {
		GameActivity activity = start();
		List<String> opened = new ArrayList<>();
		// Pass 0 has no Lobi app; before pass 1 a launcher activity for com.kayac.nakamap is
		// registered. Only the installed app plus useLobi true gives the app URL, with %s filled
		// by 42.
		for (int installed = 0; installed < 2; installed++) {
			for (boolean useLobi : new boolean[] {false, true}) {
				activity.openLobi("https://web/%s", "nakamap://app/%s", "42", useLobi);
				opened.add(shadowOf(activity).getNextStartedActivity().getDataString());
			}
			ResolveInfo lobi = new ResolveInfo();
			lobi.activityInfo = new ActivityInfo();
			lobi.activityInfo.packageName = "com.kayac.nakamap";
			lobi.activityInfo.name = "Main";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.kayac.nakamap"), lobi);
		}
		assertEquals(List.of("https://web/42", "https://web/42", "https://web/42", "nakamap://app/42"), opened);
	}

	@Test
	public void analyticsAndAdjustGetTheGivenValues() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = controller.get();
		activity.initAnalytics("u");
		activity.initAnalyticsUserID("user7");
		activity.analyticsLogEvent("stage");
		activity.analyticsLogMapParamsEvent("battle", true);
		activity.analyticsLogEndTimeEvent("battle");
		assertEquals(List.of("build YOUR_FLURRY_API_KEY", "setUserId user7", "logEvent stage",
				"logEvent battle timed true", "endTimedEvent battle"), logged("FlurryAgent"));
		activity.adjustLogEvent("abc123");
		// Pausing is what makes the activity call Adjust.onPause, the last logged entry.
		controller.pause();
		assertEquals(List.of("onCreate YOUR_ADJUST_APP_TOKEN sandbox VERBOSE", "onResume", "trackEvent abc123", "onPause"), logged("Adjust"));
		activity.faceBookLogEvent("level_up");
		assertEquals(List.of("logEvent level_up"), logged("AppEventsLogger"));
	}

	@Test
	public void facebookShareLogsInFirstAndReportsEachResult() throws Exception {
		// With no current token, sharing first starts login (request 64207); cancelling it reports
		// fbShareResult 2.
		AccessToken.setCurrentAccessToken(null);
		GameActivity activity = start();
		activity.shareFbPhoto(png());
		assertEquals(64207, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		activity.onActivityResult(64207, Activity.RESULT_CANCELED, null);

		activity.shareFbPhoto(png());
		// A login that comes back OK goes straight on to the share dialog (64206) with the photo
		// attached; its results map OK to 1, CANCELED to 2 and RESULT_FIRST_USER to 3.
		activity.onActivityResult(64207, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(64206, share.requestCode);
		assertNotNull(share.intent.<Bitmap>getParcelableArrayListExtra("photos").get(0));
		activity.onActivityResult(64206, Activity.RESULT_OK, null);
		activity.onActivityResult(64206, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(64206, Activity.RESULT_FIRST_USER, null);
		assertEquals(List.of("fbShareResult 2", "fbShareResult 1", "fbShareResult 2", "fbShareResult 3"), logged("Cocos2dxHelper"));
	}

	@Test
	public void twitterShareAuthorizesFirstThenOpensTheComposer() throws Exception {
		// No session means twitterShare first starts authorization under request 140; cancelling
		// it reports twitterResult 3.
		TwitterCore.getInstance().getSessionManager().setActiveSession(null);
		GameActivity activity = start();
		activity.twitterInit("key", "secret");
		activity.twitterShare("title", "url", png());
		assertEquals(140, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		activity.onActivityResult(140, Activity.RESULT_CANCELED, null);
		assertEquals(List.of("twitterResult 3"), logged("Cocos2dxHelper"));

		activity.twitterShare("title", "url", png());
		// After authorization, the composer gets title as text, url as the only hashtag and the
		// PNG as an image file Uri.
		activity.onActivityResult(140, Activity.RESULT_OK, null);
		Intent composer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ComposerActivity.class.getName(), composer.getComponent().getClassName());
		assertEquals("title", composer.getStringExtra("text"));
		assertArrayEquals(new String[] {"url"}, composer.getStringArrayExtra("hashtags"));
		assertTrue(new File(composer.<android.net.Uri>getParcelableExtra("image").getPath()).isFile());
	}

	@Test
	public void tweetResultBroadcastsReachTheGame() {
		start();
		// Each tweet composer action maps to one result: success 1, failure 3, cancel 2; an
		// unknown action reports nothing.
		for (String action : new String[] {"UPLOAD_SUCCESS", "UPLOAD_FAILURE", "TWEET_COMPOSE_CANCEL", "OTHER"})
			app.sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer." + action).setPackage(app.getPackageName()));
		assertEquals(List.of("twitterResult 1", "twitterResult 3", "twitterResult 2"), logged("Cocos2dxHelper"));
	}

	@Test
	public void copyToClipboardSetsThePrimaryClip() {
		start().copyToClipboard("invite-code");
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("invite-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void notificationIsScheduledShownAndCancelled() throws Exception {
		GameActivity activity = start();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Arguments are title, text, offset in seconds, id as a string and repeat interval; 60 s
		// gives a trigger of now + 60000 ms and interval 0 a one-shot alarm.
		activity.addNoticfy("Castle", "Troops are ready", 60, "7", 0);
		assertTrue(activity.hasNotify("7"));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(ShadowSystem.currentTimeMillis() + 60000, alarm.triggerAtTime);
		// Sending the PendingIntent fires GameAlarmManager.onReceive, which posts notification 7
		// and, for a one-shot alarm, cancels its PendingIntent, so hasNotify turns false.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
		assertEquals("Castle", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Troops are ready", shown.extras.getString(Notification.EXTRA_TEXT));
		assertFalse(activity.hasNotify("7"));

		// A nonzero interval schedules a repeating alarm; clearSysNotification removes both the
		// alarm and the lookup.
		activity.addNoticfy("Castle", "Daily", 60, "7", 86400000);
		assertEquals(86400000, alarms.peekNextScheduledAlarm().interval);
		activity.clearSysNotification("7");
		assertFalse(activity.hasNotify("7"));
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void destroyFinishesAndOnDestroyEndsTheProcess() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		// destroy() only finishes the activity; killing the process happens in onDestroy, run by
		// controller.destroy().
		controller.get().destroy();
		assertTrue(controller.get().isFinishing());
		controller.destroy();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
