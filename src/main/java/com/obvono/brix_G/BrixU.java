/*
 * Hosts the Cocos2d-x game. On creation it checks for OpenGL ES 2.0, stacks a text field, the GL
 * surface and a news button in one frame, and then starts the ARM check; a passing result leads on
 * to GCM setup. Game-facing package methods forward to a static listener, and each listener method
 * posts its work to the main looper. The native side reports the game state, which decides whether
 * the back key opens the pause popup, is ignored, or asks to quit. Quitting from the menu
 * schedules a local alarm, which a later checkAllowGCM call switches off.
 */
package com.obvono.brix_G;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obvono.lib.controls.GzNewsButton;
import com.obvono.lib.listeners.GzAllowGCMListener;
import com.obvono.lib.listeners.GzArmResultListener;
import com.obvono.lib.utils.GzAppData;
import com.obvono.lib.utils.GzArmUtil;
import com.obvono.lib.utils.GzData;
import com.obvono.lib.utils.GzRankUtil;
import com.obvono.lib.utils.GzUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class BrixU extends Cocos2dxActivity {
	/**
	 * Callback that the bridge methods below forward to; registListener supplies the only
	 * implementation, and mode and score pass through unchanged.
	 */
	interface Cocos2dxListener {
		public void onShowMoreGames();
		public void onShowNews();
		public void onHideNews();
		public void onShowBanner();
		public void onShowRanking(int mode);
		public void onSetRanking(int mode, int score);
		
	}
	/**
	 * These must match the values nativeGetGameStatus returns; dispatchKeyEvent switches on them,
	 * and any other value falls through to consuming the back key.
	 */
	private static final int GAME_STATE_PLAY = 0;
	private static final int GAME_STATE_PAUSE = 1;
	private static final int GAME_STATE_MENU = 2;

	private Cocos2dxGLSurfaceView mGLView;
	private GzArmUtil gzUtil;
	private GzNewsButton mNewsBtn;
	private FrameLayout framelayout;
	private GzRankUtil rankUtil;

	/**
	 * Set when the more-games page opens and cleared in onResume, so the news button is shown
	 * again once on return.
	 */
	private boolean isMoreGames = false;

	/**
	 * Null until checkAllowGCM runs, which happens only on a passing ARM result.
	 */
	private GzUtil settingAlarm;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without GLES 2.0 no views or utilities are built and the activity finishes, so the other
		// fields stay null.
		if (detectOpenGLES20()){
			String packageName = getApplication().getPackageName();
			super.setPackageName(packageName);
			ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			framelayout = new FrameLayout(this);
			framelayout.setLayoutParams(framelayout_params);

			ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			Cocos2dxEditText edittext = new Cocos2dxEditText(this);
			edittext.setLayoutParams(edittext_layout_params);

			// The text field is added first, so the GL surface added next is drawn above it in the
			// frame.
			framelayout.addView(edittext);

			mGLView = new Cocos2dxGLSurfaceView(this);

			framelayout.addView(mGLView);

			// Requests an OpenGL ES 2.0 context before the renderer is attached.
			mGLView.setEGLContextClientVersion(2);

			// For example, "com.obvono.brix_G" becomes "com/obvono/brix_G/BrixU".
			String sendPackageName = getPackageName().replace(".", "/");
			sendPackageName += "/BrixU";
			mGLView.setCocos2dxRenderer(new Cocos2dxRenderer(sendPackageName));
			mGLView.setTextField(edittext);

			// The ARM check starts as soon as its utility exists; its result callback decides
			// between going on to GCM setup and showing a quit dialog.
			gzUtil = new GzArmUtil(this, Define.SKT_APPID, Define.LGT_APPID);
			checkARM();

			// Static test flag, cleared before the news button is constructed.
			GzUtil.isNewsTest = false;
			mNewsBtn = new GzNewsButton(this,
					Define.APLATFORM_APP_ID,
					3,
			"b_khero.jpg",
			"https://bitly.com");

			// Whichever branch runs, the next call leaves the button hidden; onShowNews, or
			// onResume after the more-games page, shows it later.
			if (mNewsBtn.isShownButton()) {
				mNewsBtn.hideButton();
			} else {
				mNewsBtn.showButton();
			}
			mNewsBtn.hideButton();
			framelayout.addView(mNewsBtn);
			// The listener is registered before rankUtil is assigned, but its ranking work runs in
			// posted runnables that read rankUtil only when they execute.
			registListener();

			// The frame becomes the content view only after all three children are in it.
			setContentView(framelayout);

			//ranking
			rankUtil = GzRankUtil.getGzRankUtil(this, Define.APLATFORM_APP_ID, Define.RANK_TABLE, false);
		}
		else
		{
			Log.d("activity", "don't support gles2.0");
			finish();
		}
	}
	
	public void checkARM(){

		// Cleared before the callback is registered; the callback logs it with every result.
		GzUtil.isForTestArm = false;
		gzUtil.setExcuteArm(new GzArmResultListener(){
			@Override
			public void onGetResult(int net, int resCode, String resMsg) {
				Utils.showLog("test", "resCode : " + resCode + ", resMsg : " + resMsg + ", GzUtil.isForTestArm : " + GzUtil.isForTestArm);

				// net: 1 = result received, 3 / 20 = failure; providers: 16 SKT, 17 KT, 18 LGT, 19 Google
				switch(net){
				case 1:
					// On a received result, providers 19 and 16 go on to GCM setup whatever
					// resCode is, 17 needs resCode 0 and 18 needs resCode 1; any other provider
					// does nothing.
					if(GzData.SELECTED_PROVIDER == 19){
						checkAllowGCM();
					}else if(GzData.SELECTED_PROVIDER == 16){
						checkAllowGCM();
					}else if(GzData.SELECTED_PROVIDER == 17){
						if(resCode == 0){
							checkAllowGCM();
						}else{
							GzUtil.showQuitDlg(BrixU.this, "KT Arm Result", resMsg, false);
						}
					}else if(GzData.SELECTED_PROVIDER == 18){
						if(resCode == 1){
							checkAllowGCM();
						}else{
							GzUtil.showQuitDlg(BrixU.this, "LGT Arm Result", resMsg, false);
						}
					}
					break;
				// Both failure codes share one branch that shows a quit dialog titled for the
				// selected provider; other net values are ignored.
				case 3:
				case 20:
					if(GzData.SELECTED_PROVIDER == 19){
						GzUtil.showQuitDlg(BrixU.this, "Google Arm Result", resMsg, false);
					}else if(GzData.SELECTED_PROVIDER == 16){
						GzUtil.showQuitDlg(BrixU.this, "SKT Arm Result", resMsg, false);
					}else if(GzData.SELECTED_PROVIDER == 17){
						GzUtil.showQuitDlg(BrixU.this, "KT Arm Result", resMsg, false);
					}else if(GzData.SELECTED_PROVIDER == 18){
						GzUtil.showQuitDlg(BrixU.this, "LGT Arm Result", resMsg, false);
					}
					break;
				}
			}
		});
	}

	private void checkAllowGCM() {
		// Creates the utility kept in settingAlarm, which the quit dialog later uses to schedule
		// the alarm.
		settingAlarm = GzUtil.getUtil(this, "BrixU", "icon");
		GzUtil.isGCMTest = false;
		settingAlarm.startServiceGCM("YOUR_GCM_SENDER_ID", "brix_google", new GzAllowGCMListener(){

			@Override
			public void getAllowResult(int resultCode) {
				// Each of the four known codes only logs; any other code is ignored.
				if(resultCode==528){
					Utils.showLog("BrixGCM", "승인!!");
				} else if(resultCode==529){
					Utils.showLog("BrixGCM", "승인 거부!!");
				} else if(resultCode==530){
					Utils.showLog("BrixGCM", "승인 했다!!");
				} else if(resultCode==531){
					Utils.showLog("BrixGCM", "승인 안했다!!");
				}
			}

		});
		// Pairs with the AlarmServiceOn call in the quit dialog, switching the alarm off each time
		// GCM setup runs.
		settingAlarm.AlarmServiceOff();
	}
	
	private void registListener() {
		// Stored in a static field, so the bridge methods reach the listener built by the most
		// recently created activity.
		listener = new Cocos2dxListener() {

			@Override
			public void onShowMoreGames() {
				// Each callback posts to the main looper, so views, dialogs and toasts are touched
				// on the UI thread whichever thread made the call.
				Handler mHandler= new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable()
				{
					@Override
					public void run() {
						String url = null;
						// A device language equal to the Korean-language string selects the
						// lang=ko page, anything else the lang=en page; both append p_type from
						// Utils.getPtype.
						if(GzAppData.getGzBasicData(BrixU.this).getDeviceLanguage().equals("한국어"))
						{
							url = "http://ad.games-portal.example/aplatform/static/applist.php?lang=ko&app_id=15&tab=3&openurl=openURL&check_yn=y" + "&p_type=" + Utils.getPtype();
						} else {
							url = "http://ad.games-portal.example/aplatform/static/applist.php?lang=en&app_id=15&tab=3&openurl=openURL&check_yn=y" + "&p_type=" + Utils.getPtype();
						}
						// Set before the page opens so onResume can restore the news button when
						// the user comes back.
						isMoreGames = true;
						
						GzUtil.startMoreGames(BrixU.this, url);
					}
				});
			}

			@Override
			public void onShowNews() {
				Handler mHandler= new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable()
				{
					@Override
					public void run() {
						mNewsBtn.showButton();
					};
				});
			}

			@Override
			public void onHideNews() {
				Handler mHandler= new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable()
				{
					@Override
					public void run() {
						mNewsBtn.hideButton();
					};
				});
			}

			@Override
			public void onShowBanner() {
				Handler mHandler= new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable()
				{
					@Override
					public void run() {
						Random rand = new Random();
						// nextInt can be negative and Java's % keeps the sign, so rand_num lies in
						// -9..9; the test below passes for -8, -4, 0, 4 and 8.
						int rand_num = rand.nextInt() % 10;

						if(rand_num % 4 == 0) // show banner when number is a multiple of 4
						{
							mNewsBtn.showBanner();
						}
					};
				});
			}

			@Override
			public void onShowRanking(final int mode) {
				Handler mHandler= new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable()
				{
					@Override
					public void run() {
						// Mode is sent as its decimal string, e.g. 2 becomes "2"; only a first
						// element of "error" counts as failure.
						final String[] result = rankUtil.showRanking(""+mode);
						if(result[0].equals("error"))
						{
							Toast.makeText(BrixU.this, "Fail to load rank page.", Toast.LENGTH_SHORT).show();
						}
					};
				});
			}

			@Override
			public void onSetRanking(final int mode, final int score) {
				Handler mHandler= new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable()
				{
					@Override
					public void run() {
						// Mode and score are sent as decimal strings, e.g. score 1500 becomes
						// "1500"; failure is detected as in onShowRanking.
						String[] result = rankUtil.setRanking(GzData.SCORE_ID_TYPE.GZ_SCORE_ID_TYPE_ID, ""+mode, ""+score);
						if(result[0].equals("error"))
						{
							Toast.makeText(BrixU.this, "Fail to regist your score to rank server.", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		};
	}

	/**
	 * Assigned only in registListener, so the bridge methods below need onCreate to have run on a
	 * GLES 2.0 device first.
	 */
	private static Cocos2dxListener listener;

	/**
	 * Each bridge method forwards to the listener, which moves the work onto the UI thread.
	 */
	void showMoreGames() {
		listener.onShowMoreGames();
	}
	
	void showNews() {
		listener.onShowNews();
	}
	
	void hideNews() {
		listener.onHideNews();
	}

	void showBanner() {
		listener.onShowBanner();
	}

	/**
	 * Formats the current date in the default time zone as a four-digit year, two-digit month and
	 * two-digit day joined by dots.
	 */
	String getDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(new Date());
	}
	
	public int getLocale() {
		// Returns 1 only for an exact ko_KR default locale; plain ko or any other region gives 0.
		return Locale.getDefault().toString().equals("ko_KR") ? 1 : 0;
	}

	void showRanking(int mode) {
		listener.onShowRanking(mode);
	}

	void setRanking(int mode, int score) {
		listener.onSetRanking(mode, score);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the GL view with the activity so rendering stops while it is hidden.
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (isMoreGames) {
			mNewsBtn.showButton();
			isMoreGames = false;
		}
		
		mGLView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage(getPackageName());
		System.gc();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {        
		// Only back-key presses are handled here; back-key releases and all other keys go to the
		// default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
				event.getAction() == KeyEvent.ACTION_DOWN) {                
			switch (nativeGetGameStatus()) {
			case GAME_STATE_PLAY:
				// queueEvent runs the native pause popup on the GL rendering thread rather than
				// the UI thread.
				this.mGLView.queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeShowPausePopup();
					}
				});
				break;
			case GAME_STATE_PAUSE:
				// Returns false without calling super, so a back press while paused is neither
				// handled here nor passed on.
				return false;
			case GAME_STATE_MENU:                     
				// Asks before quitting: Yes finishes the activity, No only closes the dialog.
				new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(R.string.alert_quit_msg)
				.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Schedules the local notification before finishing, once checkAllowGCM has set
						// settingAlarm.
						if (settingAlarm != null) {
							settingAlarm.AlarmServiceOn(259200, getString(R.string.local_noti_msg), getString(R.string.local_noti_msg));
						}
						finish();

					}
				})
				.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();                     
				break;
			}

			// The play and menu cases, and any unlisted state, consume the key.
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}       
	}

	private static native int nativeGetGameStatus();
	private static native void nativeShowPausePopup();

	static {
		// Loads the native library when the class loads, before any native method can be called.
		System.loadLibrary("game");
	}

	// OpenGL ES 2.0 support detection

	private boolean detectOpenGLES20() {

		ActivityManager am = (ActivityManager)

			getSystemService(Context.ACTIVITY_SERVICE);

		// reqGlEsVersion holds the major version in the upper 16 bits and the minor in the lower,
		// so 0x20000 is 2.0: a 3.0 device reports 0x30000 and passes, a 1.1 device reports 0x10001
		// and fails.
		ConfigurationInfo info = am.getDeviceConfigurationInfo();

		return (info.reqGlEsVersion >= 0x20000);

	}

}
