/*
 * Hosts the Cocos2d-x game engine and connects its native calls to Android services. onCreate
 * shows a logo splash, lets initPath choose a storage root and save it in the "ResourcesInfo"
 * preferences, and builds Assets and Cache folders under that root. It then starts the engine
 * views, the billing helper, Adjust and Facebook. The overridden engine hooks pass work on to the
 * billing helper, the social SDKs, Flurry, Adjust and GameAlarmManager. Share results return
 * through SDK callbacks, which post code 1, 2 or 3 to Cocos2dxHelper on the UI thread. The static
 * mGameApp holds the running instance so that callbacks and TwitterResult can reach it.
 */
package jp.norvinia.Sengoku;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import jp.norvinia.DeviceUtil;
import jp.norvinia.GameAlarmManager;
import jp.norvinia.GooglePayHelper;
import jp.norvinia.StorageUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity
{
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////{ static field
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////{ public field
	private static final String TAG = GameActivity.class.getSimpleName();
	/**
	 * Set in onCreate to the running instance. Every SDK callback and TwitterResult posts its
	 * result through this reference, so it must be set before any of them fire.
	 */
	public static GameActivity mGameApp;
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////{ private field
	private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	private static final String LOBI_APP_PACKAGE = "com.kayac.nakamap";
	private static final String ADJUST_TOKEN = "YOUR_ADJUST_APP_TOKEN";

	/**
	 * True while the loading animation is shown. showWaitingViewImp acts only when the requested
	 * state differs from this flag, and the splash timer also clears it.
	 */
	private boolean isOpenningWaiting;
	private AnimationDrawable mWaitingAD;
	private RelativeLayout mWaitingLayout;
	private ImageView mWaitingImage;

	private RelativeLayout mSplashView;

    /**
     * Created by initGooglePay during onCreate. product, consumeInternal, getOldPurchases and
     * onActivityResult all use it without a null check.
     */
    GooglePayHelper mHelper;
    /**
     * Created by twitterShare only when no Twitter session is active. onActivityResult passes
     * request code 140 to it.
     */
    TwitterAuthClient mTwitterAuthClient = null;
    
    
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////{ lib load
	static
	{
		// Loads the native game library once, when the class is first loaded, before any instance
		// can call into native code.
		System.loadLibrary("Game");
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////{ override method
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// initial logo relative layout
		mGameApp = this;
		// The layout must be inflated before the findViewById calls below, or they return null.
		setContentView( R.layout.layout_game );
		mSplashView = findViewById( R.id.GameApp_LogoRelativeLayout );
		mWaitingLayout = findViewById( R.id.GameApp_WaitingLayout );

		mWaitingImage = findViewById( R.id.GameApp_waitingView );
		mWaitingImage.setBackgroundResource( R.drawable.anim_loading );
		// The cast holds because the background was set to the animation resource just above.
		// Keeping the reference lets showWaitingViewImp start and stop the same drawable.
		mWaitingAD = (AnimationDrawable)mWaitingImage.getBackground();

		// close logo page after a delay
		getMainThreadHandler().postDelayed( new Runnable(){
			@Override
			public void run(){
				// Runs 2000 ms after onCreate. It hides the loading image and the logo and marks
				// the waiting view as off, so a later showWaitingViewImp(true) shows it again.
				mWaitingImage.setVisibility( View.INVISIBLE );
				isOpenningWaiting = false;
				mSplashView.setVisibility( View.INVISIBLE );
			}
		}, 2000 );

        // Must run before the preference read below, because it may store a new StorageFullPath
        // for that read to pick up.
        initPath();

        // When no path was ever saved, the internal files directory is used as the root.
        SharedPreferences preferences = getSharedPreferences( "ResourcesInfo", MODE_PRIVATE );
        // external file path
        String filePathRoot = preferences.getString( "StorageFullPath", getFilesDir().getAbsolutePath() );
        // Sets the root, Assets and Cache paths and creates their folders before the engine is
        // initialized below.
        initAppDataPath( filePathRoot );
        // initial Cocos2dxGLSurfaceView
        Cocos2dxGLSurfaceView glSurfaceView = findViewById( R.id.GameApp_Cocos2dxGLSurfaceView );

        // initial Cocos2dxEditText
        Cocos2dxEditText editText = findViewById( R.id.GameApp_Cocos2dxEditText );
        setViewCreated();

        // initial android context
        initAndroidContext( glSurfaceView, editText );
        // Billing, Adjust and Facebook are set up once per onCreate. shareFbPhoto calls initFb
        // again only if shareDialog is still null.
        initGooglePay();
        initAdjust(ADJUST_TOKEN);
        initFb();

        // Installs, for the calling main thread, a thread policy that detects network access on
        // that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().build();
        StrictMode.setThreadPolicy(policy);
	}

	@Override
	public void showWaitingViewImp(boolean on,int typeID,String msg) {
		// Because it only acts on a change of state, repeated calls with the same flag neither
		// restart the animation nor log.
		if( on != isOpenningWaiting )
		{
			if( on )
			{
				isOpenningWaiting = true;
				mWaitingImage.setVisibility( View.VISIBLE );
				mWaitingAD.start();
				Log.d(TAG, "#WWWWWW# dowait(" + on + ")");
			}
			else
			{
				isOpenningWaiting = false;
				mWaitingAD.stop();
				mWaitingImage.setVisibility( View.INVISIBLE );
				Log.d(TAG,"#WWWWWW# dowait("+on+")");
			}
		}
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////{ private method
	private void initPath()
	{
		// The primary external storage is used if it is readable and writable and has at least 200
		// MB free. Otherwise StorageUtil is asked for a second storage with 250 MB free, then for
		// one with twice the primary's free space, and finally the primary itself is used.
		File interStorage = getFilesDir();
		String state = Environment.getExternalStorageState();
		// If external storage is not mounted, the stored path is left unchanged. On a first
		// run onCreate then falls back to the internal files dir.
		if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
		{
			// サードパーティ製のタブレット（XPERIA J)はsdカードがストレージとして認識していない場合がある
			// 保存先は更新せずに終了
			return;
		}

		String firstStoragePath;
		File external = Environment.getExternalStorageDirectory();//（ＳＤカード）
		// リソースの書き込み位置を選択.
		if( !external.canRead() || !external.canWrite() || external.getUsableSpace() < 200 * 1024 * 1024 /*200M*/)
		{
			// 外部ストレージが使えない場合は別のストレージを探す．
			firstStoragePath = StorageUtil.getSecondStorageWithFreeSize(250 * 1024 * 1024);
			// This route is taken only when no second storage has 250 MB free. Example: if the
			// primary has 150 MB usable, the next search asks for 300 MB. If that also fails, the
			// primary is kept unless it has under 10 MB, in which case nothing is saved.
			if (firstStoragePath == null) {
				firstStoragePath = StorageUtil.getSecondStorageWithFreeSize(2 * external.getUsableSpace());
				if (firstStoragePath == null) {
					firstStoragePath = external.getAbsolutePath();
				}

				File newFile = new File(firstStoragePath);
				if (newFile.getUsableSpace() < 10 * 1024 * 1024 /*10M*/) {
					// 手詰まり状態なので保存先は更新せずに終了
					return;
				}
			}
		}
		else
		{
			firstStoragePath = external.getAbsolutePath();//ＳＤカードは表に出ているものを使う
		}

		// Any root other than the internal files directory becomes this package's own files folder
		// under Android/data or Android/Data.
		if( !firstStoragePath.equalsIgnoreCase( interStorage.getAbsolutePath() ) )
		{
			// 内部ストレージと異なる場合は，
			// エクスパンションＤＬの仕様にしたがって設定
			String rootDirectory = firstStoragePath;
			File downloadPath = new File(rootDirectory + "/Android/Data");
			File dataPath = new File(rootDirectory + "/Android/data");

			// The capitalized Android/Data is used only when it exists and Android/data does not.
			// Every other case, including neither folder existing, gives
			// rootDirectory/Android/data/<package>/files.
			if (downloadPath.exists() && dataPath.exists()) {
				// データとダウンロードパスの両方がある場合，小文字のパスＤａｔａを使用するとしてみる．
				firstStoragePath = rootDirectory + "/Android/data/" + getPackageName() + "/files";
			} else if (downloadPath.exists() && !dataPath.exists()) {
				firstStoragePath = rootDirectory + "/Android/Data/" + getPackageName() + "/files";
			} else if (!downloadPath.exists() && dataPath.exists()) {
				firstStoragePath = rootDirectory + "/Android/data/" + getPackageName() + "/files";
			} else {
				firstStoragePath = rootDirectory + "/Android/data/" + getPackageName() + "/files";
			}
		}

		// An early return above skips this write, so any previously saved path stays in
		// effect, else the internal files dir.
		SharedPreferences prefs = getSharedPreferences( "ResourcesInfo", MODE_PRIVATE );
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString( "StorageFullPath", firstStoragePath );
		editor.apply();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.d(TAG, "call onDestroy and System exit");
		// Ends the whole process after the superclass teardown, so no static state, such as
		// mGameApp or the loaded native library, carries over to the next launch.
		android.os.Process.killProcess( android.os.Process.myPid() );
	}

	@Override
	protected void destroy()
	{
		Log.d(TAG, "call destroy");
		super.destroy();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Log.d(TAG, "call onStart");
	}

	@Override
	protected void onResume() {
		// Pairs with Adjust.onPause in onPause so Adjust sees each foreground period of the
		// session it set up in initAdjust.
		Adjust.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Adjust.onPause();
		super.onPause();
	}

    @Override
	protected void onStop()
	{
		super.onStop();
		Log.d(TAG, "call onStop");
	}

	public void initAppDataPath(String _appDataExternalStorageFullPath)
	{
		// Assets and Cache are fixed subfolders of the root. For example, a root of /x gives
		// /x/Assets and /x/Cache, and these are the values the getters below return.
		mAppDataExternalStorageFullPath  = _appDataExternalStorageFullPath;
		mAppDataExternalStorageResourcesFullPath = mAppDataExternalStorageFullPath + "/Assets";
		mAppDataExternalStorageCacheFullPath = mAppDataExternalStorageFullPath + "/Cache";

		File externalStorageDirectory = new File(mAppDataExternalStorageFullPath);

		// ディレクトリがないので作っておく
		if (!externalStorageDirectory.exists()) {
			// The result of mkdirs is not checked here. The exists test below only chooses between
			// an error log and a debug log, and a failed create does not stop startup.
			externalStorageDirectory.mkdirs();
		}

		if( !externalStorageDirectory.exists() )
		{
			Log.e(TAG, "mAppDataExternalStorageFullPath: " + externalStorageDirectory.getAbsolutePath() + " is not OK!");
		}
		else
		{
			Log.d(TAG, "mAppDataExternalStorageFullPath: " + externalStorageDirectory.getAbsolutePath() );
		}


		// Cache and Assets are children of the root, so mkdirs on either also creates the root if
		// the earlier attempt left it missing.
		File externalCacheStorageDirectory = new File( mAppDataExternalStorageCacheFullPath );

		// ディレクトリがないので作っておく
		if( !externalCacheStorageDirectory.exists() )
		{
			externalCacheStorageDirectory.mkdirs();
		}

		// 作成できたかどうか確認しておく
		if( !externalCacheStorageDirectory.exists() )
		{
			Log.e(TAG, "AppDataExternalStorageCacheFullPath: " + externalCacheStorageDirectory.getAbsolutePath() + " is not OK!");
		}
		else
		{
			Log.d(TAG, "AppDataExternalStorageCacheFullPath: " + externalCacheStorageDirectory.getAbsolutePath() );
		}


		File externalAssetsStorageDirectory = new File( mAppDataExternalStorageResourcesFullPath );

		// ディレクトリがないので作っておく
		if( !externalAssetsStorageDirectory.exists() )
		{
			externalAssetsStorageDirectory.mkdirs();
		}

		// 作成できたかどうか確認しておく
		if( !externalAssetsStorageDirectory.exists() )
		{
			Log.e(TAG, "AppDataExternalStorageResourcesFullPath: " + externalAssetsStorageDirectory.getAbsolutePath() + " is not OK!");
		}
		else
		{
			Log.d(TAG, "AppDataExternalStorageResourcesFullPath: " + externalAssetsStorageDirectory.getAbsolutePath() );
		}

	}

	public String getAppFilesRootPath()
	{
		return mAppDataExternalStorageFullPath;
	}

	public String getAppFilesResourcesPath()
	{
		return mAppDataExternalStorageResourcesFullPath;
	}

	public String getAppFilesCachePath()
	{
		return mAppDataExternalStorageCacheFullPath;
	}

	@Override
	public String getDeviceID() {
		return DeviceUtil.getDeviceUUID(getApplicationContext());
	}

	@Override
	public String getDeviceInfo() {
		return Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
	}

	@Override
	public int isDLSpaceEnouth() {
		File externalStorageDirectory = new File( mAppDataExternalStorageFullPath );
		// Returns 1 only when more than 200 MB is usable. Exactly 200 MB gives 0 because the test
		// is strict, and a root that does not exist reports 0 bytes, which also gives 0.
		return externalStorageDirectory.getUsableSpace() > 200 * 1024 * 1024 /*200M*/ ? 1 : 0;
	}

	@Override
	public void clearDir( String path )
	{
		StorageUtil.removeDirFiles( new File(path) );
	}

	public void initGooglePay(){
		String publicKey = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

        // Binds the helper to this activity and the key string. Every later purchase call depends
        // on the helper existing.
        mHelper = new GooglePayHelper(this, publicKey);
	}
	
	@Override
	public boolean product(String prdid, String data) {
		// Returns false without starting a purchase when the helper does not know prdid. It also
		// returns false when pay throws, and a SendIntentException is dropped without any log.
		boolean result = false;
		try {
			if(mHelper.hasExistProductId(prdid))			
				result = mHelper.pay(this, prdid, data);
    	} catch (RemoteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IntentSender.SendIntentException e) {
		}
    	
    	return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Dispatches by request code. The helper's own code goes to billing, 64207 and 64206
			// go to the shared Facebook callback manager, and 140 goes to the Twitter auth client.
			// Billing is checked first, so it wins if its code matches one of the others. Any
			// other code reaches only the superclass.
			if(mHelper.mRequestCode == requestCode)
				mHelper.handleActivityResult(requestCode, resultCode, data);
			else if(requestCode == 64207){
				// facebook login
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}else if(requestCode == 140){
				// twitter authorization
				mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
				Log.d("FacebookFragment","Sucsess");
			}else if(requestCode == 64206){
				// facebook share
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void consumeInternal( String[] records )
	{
		mHelper.consumeAsyncInternal(records);
	}

	@Override
	public String getOldPurchases() {
		// Stays null when the helper throws, so the caller receives null instead of a purchase
		// list.
		String result = null;
		try {
			result = mHelper.getOldPurchases();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void openLobi(String normalUrl, String lobiUrl, String id, boolean useLobi ) {
		// lobi app がインストールされているか
		boolean lobiAppEnable;
		PackageManager packageManager = getPackageManager();
        Intent appLobiIntent = packageManager.getLaunchIntentForPackage(LOBI_APP_PACKAGE);

        Intent intent;
        String urlString;

		// A launch intent exists only if the package named by LOBI_APP_PACKAGE is installed. The
		// lobiUrl template is used only when that holds and useLobi is true.
		lobiAppEnable = (appLobiIntent != null);

		if(lobiAppEnable && useLobi) {
			// app で起動
			urlString = String.format(lobiUrl, id);
		} else {
			// 通常のwebview立ち上げ
			urlString = String.format(normalUrl, id);
		}

		// Each template receives id through String.format. For example, a template "x/%s" with id
		// "42" gives "x/42", which is then opened with ACTION_VIEW.
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
		startActivity(intent);
	}

	@Override
	public void initAnalytics( String id )
	{
		// Starts Flurry with the fixed FLURRY_API_KEY. A session continues if the app returns
		// within 10 seconds, and uncaught exceptions are captured. This must run before the
		// logging methods below.
		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.withCaptureUncaughtExceptions(true)
				.withContinueSessionMillis(10 * 1000)
				.withLogLevel(0)
				.build(this, FLURRY_API_KEY);
	}

	@Override
	public void initAnalyticsUserID( String id )
	{
		FlurryAgent.setUserId( id );
	}

	@Override
	public void analyticsLogEvent( String mes )
	{
		FlurryAgent.logEvent( mes );
	}

	@Override
	public void analyticsLogMapParamsEvent( String mes ,boolean isTimeStart)
	{
		// When isTimeStart is true the event is timed, and analyticsLogEndTimeEvent ends it by the
		// same name.
		FlurryAgent.logEvent( mes, isTimeStart );
	}

	@Override
	public void analyticsLogEndTimeEvent( String mes )
	{
		FlurryAgent.endTimedEvent( mes );
	}

	@Override
	public void initAdjust(String id)
	{
		// Uses the sandbox environment with verbose logging. onResume and onPause then report
		// lifecycle changes to this configured instance.
		AdjustConfig config = new AdjustConfig(this, id, AdjustConfig.ENVIRONMENT_SANDBOX);
		config.setLogLevel(LogLevel.VERBOSE);

		// app secret
		config.setAppSecret(1L, 0L, 0L, 0L, 0L);

		Adjust.onCreate(config);
	}

	// facebook
	private CallbackManager callbackManager;
	private AppEventsLogger logger;
	private ShareDialog shareDialog;
	private String imgPath;

	private void initFb() {

		// One CallbackManager serves both login and sharing, and onActivityResult feeds it both of
		// their request codes.
		logger = AppEventsLogger.newLogger(this);
		callbackManager = CallbackManager.Factory.create();
		// A successful login calls shareFbPhoto again with the saved imgPath, so the pending photo
		// share resumes after login.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// ログイン成功後に
						// 指定したイメージを送信する処理を実行.
						shareFbPhoto(imgPath);
					}

					@Override
					public void onCancel() {
						// Result codes posted to the engine are 1 for success (share only), 2 for
						// cancel and 3 for error. Login and share failures use the same codes.
						mGameApp.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxHelper.fbShareResult(2);
							}
						});
					}

					@Override
					public void onError(FacebookException e) {
						mGameApp.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxHelper.fbShareResult(3);
							}
						});
					}
				});
		// The dialog's results arrive through the same callbackManager and are posted on the UI
		// thread like the login results.
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {

				mGameApp.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxHelper.fbShareResult(1);
					}
				});
			}

			@Override
			public void onCancel() {
				mGameApp.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxHelper.fbShareResult(2);
					}
				});
			}

			@Override
			public void onError(FacebookException error) {
				mGameApp.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxHelper.fbShareResult(3);
					}
				});
			}
		});
	}

	@Override
	public void shareFbPhoto(String imgPath) {
		// imgPath is saved before the login check so that the login success callback can retry
		// with the same file.
		if (shareDialog == null) initFb();
		this.imgPath = imgPath;
		// ログインしていないとアプリから写真は送信できないので確認
		boolean isLogin = AccessToken.getCurrentAccessToken() != null
				&& !AccessToken.getCurrentAccessToken().isExpired();

		// The photo is shared only with a current, unexpired access token. Otherwise login is
		// requested with public_profile, and its callback calls this method again.
		if (isLogin) {
			// ログイン済みの場合は写真を共有する経路として提示し
			// シェア処理を行う.
			Bitmap pic = BitmapFactory.decodeFile(imgPath);
			SharePhoto photo = new SharePhoto.Builder()
					.setBitmap(pic)
					.build();
			SharePhotoContent content = new SharePhotoContent.Builder()
					.addPhoto(photo)
					.build();
			shareDialog.show(content);
		} else {
			// 未ログインの場合はログイン処理を提示.
			// 対象は公開プロフィール情報とし
			// 成功、失敗時の処理はリスナーに登録済み.
			LoginManager.getInstance()
					.logInWithReadPermissions(this,
							Arrays.asList("public_profile"));
		}
	}

	// twitter
	@Override
	public void twitterInit(String tk, String ts)
	{
		// Must run before twitterShare, which reads the session manager of this configured
		// instance.
		Twitter.initialize(new TwitterConfig.Builder(this)
				.twitterAuthConfig(new TwitterAuthConfig(tk, ts))
				.build());
	}

	@Override
	public void twitterShare(final String twTitle, final String twShareUrl, final String imgPath)
	{
		// this inside the anonymous callback refers to the callback itself, so the activity is
		// captured here for building the composer intent.
		final GameActivity selfContext = this;
		Bitmap pic = BitmapFactory.decodeFile(imgPath);
		// The image is copied as a PNG into the cache folder before the session check, so both
		// branches attach the same file URI. The URI is null if saving failed.
		final Uri uri = saveBitmapToInternalCache(mGameApp, pic);
		TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
		// Without an active session, authorization runs first and the composer opens from its
		// success callback, while auth failure posts 3 to the engine. The outcome of the tweet
		// itself arrives through TwitterResult.
		if (session == null) {
			if (mTwitterAuthClient == null) mTwitterAuthClient = new TwitterAuthClient();
			mTwitterAuthClient.authorize(this, new Callback<TwitterSession>() {
				@Override
				public void success(Result<TwitterSession> result) {
					// Reads the active session from the manager again, now that authorization has
					// succeeded.
					TwitterSession s = TwitterCore.getInstance().getSessionManager().getActiveSession();

					Intent composer = new ComposerActivity.Builder(selfContext)
							.session(s)
							.image(uri)
							.text(twTitle)
							.hashtags(twShareUrl)
							.createIntent();

					startActivity(composer);
				}

				@Override
				public void failure(TwitterException e) {
					mGameApp.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxHelper.twitterResult(3);
						}
					});
				}
			});
		} else {
			Intent composer = new ComposerActivity.Builder(this)
					.session(session)
					.image(uri)
					.text(twTitle)
					.hashtags(twShareUrl)
					.createIntent();

			startActivity(composer);
		}
	}
	public Uri saveBitmapToInternalCache(Context context, Bitmap bitmap) {
		Uri uri = null;
		FileOutputStream stream = null;
		try {
			// The file name starts from the current time in milliseconds. createTempFile also adds
			// its own unique part, so two calls in the same millisecond still get separate files.
			File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", context.getCacheDir());
			stream = new FileOutputStream(file);
			boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();
			if (result) {
				// A URI is returned only when compress reports success. Any IOException also
				// leaves it null.
				uri = Uri.fromFile(file);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream in every case, including after a failed write, so the file handle
			// is not held.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return uri;
	}

	//copy to clipboard
	@Override
	public void copyToClipboard(final String text){
		// The clipboard write runs on the UI thread whatever thread the caller is on.
		mGameApp.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip  = ClipData.newPlainText("simple text copy", text);
				clipboard.setPrimaryClip(clip);
			}
		});
	}

	@Override
	public void addNoticfy(String title, String message, int delay, String tagID, int cycle) {
		// Builds the JSON that GameAlarmManager.alarmNotify reads. A cycle above 0 sets
		// intervalAtMillis, and 0 or less sets tag "once" instead. Example: delay 60, tagID "7"
		// and cycle 0 give id 7, tag once and triggerOffset 60.
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("ticker", message);
			jobj.put("title", title);
			jobj.put("text", message);

			if (cycle > 0) jobj.put("intervalAtMillis", cycle);
			else jobj.put("tag", "once");

			jobj.put("triggerOffset", delay);
			// tagID must parse as an int. A bad value throws NumberFormatException, which the
			// JSONException catch does not handle, so it reaches the caller.
			jobj.put("id", Integer.parseInt(tagID));

			jobj.put("packageName", "jp.norvinia.Sengoku");

			GameAlarmManager.alarmNotify(mGameApp.getApplicationContext(), jobj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void clearSysNotification(String id) {
		// To cancel a notification, the id must parse to the same int as the tagID that was given
		// to addNoticfy.
		GameAlarmManager.cancelNotify(mGameApp.getApplicationContext(), Integer.parseInt(id));
	}
	@Override
	public boolean hasNotify(String id) {
		return GameAlarmManager.hasNotify(mGameApp.getApplicationContext(), Integer.parseInt(id));
	}
	@Override
	public void adjustLogEvent(String tk) {
		// tk is the event token, which is passed to Adjust unchanged.
		AdjustEvent event = new AdjustEvent(tk);
		Adjust.trackEvent(event);
	}

	@Override
	public void faceBookLogEvent(String content) {
		// logger is created in initFb during onCreate.
		logger.logEvent(content);
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////}
}
