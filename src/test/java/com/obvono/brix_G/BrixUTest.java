/*
 * Drives the BrixU activity under Robolectric and checks start-up, the licence check, push
 * consent, the back key, the quit reminder, the more-games page, the news button, the banner,
 * ranking, and the date and locale queries. Most tests call start(), act on the activity, then
 * call idle() so that work posted to the main looper runs before the assertions. Dialogs are found
 * with ShadowAlertDialog.getLatestDialog, so a check always reads the dialog shown last. The
 * licence result dialog left by start-up serves as the baseline that later tests compare against.
 * The game's state is the static ShadowBrixU.gameStatus, which tests set before pressing back.
 */
package com.obvono.brix_G;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.obvono.lib.controls.GzNewsButton;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrixUTest {
	/**
	 * Application context; tests get system services from it to configure them or inspect them
	 * through their Robolectric shadows.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Reports reqGlEsVersion 0x20000, which Android reads as major 2 in the upper 16 bits and
	 * minor 0 in the lower, so BrixU sees GLES 2.0; setup() then drives the activity through
	 * create, start and resume and makes it visible.
	 */
	private ActivityController<BrixU> start() {
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		return Robolectric.buildActivity(BrixU.class).setup();
	}

	/**
	 * Returns the last dialog shown in the test; callers compare identities to tell whether a new
	 * dialog appeared.
	 */
	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Runs every task queued on the main looper, so posted runnables and their effects are in
	 * place before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * AlertDialog delivers a button's click and its dismissal as messages to the main looper, so
	 * the listener only runs once idle() drains them.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * checkAllowGCM is private in BrixU, so reflection opens it; anything it throws comes back
	 * wrapped in InvocationTargetException and fails the test.
	 */
	private static void checkAllowGCM(BrixU brix) throws Exception {
		Method m = BrixU.class.getDeclaredMethod("checkAllowGCM");
		m.setAccessible(true);
		m.invoke(brix);
	}

	/**
	 * Sends only the ACTION_DOWN event; the result is whether BrixU consumed it.
	 */
	private static boolean backKey(BrixU brix) {
		return brix.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * The first child of the content frame is the layout BrixU set; its children are the text
	 * field at 0, the GL view at 1 and the news button at 2.
	 */
	private static ViewGroup screen(BrixU brix) {
		return (ViewGroup) ((ViewGroup) brix.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static GzNewsButton newsButton(BrixU brix) {
		return (GzNewsButton) screen(brix).getChildAt(2);
	}

	@Test
	public void startBuildsTheScreenOnGles20() {
		BrixU brix = start().get();
		Cocos2dxGLSurfaceView gl = (Cocos2dxGLSurfaceView) screen(brix).getChildAt(1);
		// The GL view must hold the very text field placed at index 0, not just some
		// Cocos2dxEditText.
		assertSame(screen(brix).getChildAt(0), gl.textField);
		assertTrue(gl.textField instanceof Cocos2dxEditText);
		// The class name in slash form, as JNI's FindClass expects it.
		assertEquals("com/obvono/brix_G/BrixU", gl.renderer.classPath);
		// The first resume leaves the news button hidden;
		// moreGamesOpensThePageInTheDeviceLanguageThenShowsNewsOnce shows that a later resume can
		// show it.
		assertFalse(newsButton(brix).isShownButton());
	}

	@Test
	public void startWithoutGles20Finishes() {
		// create() alone skips start()'s GLES configuration, so the device does not report GLES
		// 2.0 and BrixU finishes during creation.
		assertTrue(Robolectric.buildActivity(BrixU.class).create().get().isFinishing());
	}

	@Test
	public void licenceRefusalQuits() {
		BrixU brix = start().get();
		// GzArmUtil here always refuses, so start-up leaves the licence result dialog on screen;
		// accepting it must finish the activity.
		assertEquals("Google Arm Result", shadowOf(latestDialog()).getTitle());
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(brix.isFinishing());
	}

	@Test
	public void pushConsentIsAskedOnceAndPendingReminderIsCleared() throws Exception {
		BrixU brix = start().get();
		// No answer is stored yet, so this shows the consent dialog, and the yes below stores the
		// answer.
		checkAllowGCM(brix);
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		ShadowBrixU.gameStatus = ShadowBrixU.MENU;
		// Quitting from the menu with consent given schedules the reminder alarm checked just
		// below.
		backKey(brix);
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

		// A second activity in the same test finds the stored answer, so the latest dialog stays
		// its licence dialog and the alarm set at quit is gone.
		brix = start().get();
		AlertDialog licence = latestDialog();
		checkAllowGCM(brix);
		assertSame(licence, latestDialog());
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	@Test
	public void backKeyFollowsTheGameState() {
		BrixU brix = start().get();
		// In play, back is consumed and pauses the game through nativeShowPausePopup; once the
		// game is paused, back is no longer consumed.
		ShadowBrixU.gameStatus = ShadowBrixU.PLAY;
		assertTrue(backKey(brix));
		assertEquals(ShadowBrixU.PAUSE, ShadowBrixU.gameStatus);
		assertFalse(backKey(brix));

		// From the menu, back asks to quit; the negative button dismisses the dialog and leaves
		// the activity running.
		ShadowBrixU.gameStatus = ShadowBrixU.MENU;
		assertTrue(backKey(brix));
		AlertDialog quit = latestDialog();
		assertEquals(brix.getString(R.string.alert_quit_msg), shadowOf(quit).getMessage());
		click(quit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(quit.isShowing());
		assertFalse(brix.isFinishing());
	}

	@Test
	public void quitSetsThreeDayReminderThatOpensBrixU() throws Exception {
		BrixU brix = start().get();
		ShadowBrixU.gameStatus = ShadowBrixU.MENU;
		backKey(brix);
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(brix.isFinishing());

		// The second run grants push consent before quitting, which is the case whose reminder
		// alarm is checked.
		brix = start().get();
		checkAllowGCM(brix);
		ShadowBrixU.gameStatus = ShadowBrixU.MENU;
		backKey(brix);
		// The time is read just before the click that schedules the alarm, and the 1000 ms
		// tolerance covers the gap.
		long now = System.currentTimeMillis();
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(brix.isFinishing());

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// 259200000 ms = 3 × 24 × 60 × 60 × 1000, three days.
		assertEquals(now + 259200000L, alarm.getTriggerAtMs(), 1000);
		// Firing the alarm's PendingIntent sends the reminder broadcast; idle() lets the receiver
		// post the notification.
		alarm.operation.send();
		idle();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.local_noti_msg), shadowOf(n).getContentText());
		// Tapping the notification must open BrixU itself.
		assertEquals(BrixU.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void moreGamesOpensThePageInTheDeviceLanguageThenShowsNewsOnce() {
		// The qualifier sets the device language, which the page URL's lang parameter must follow.
		RuntimeEnvironment.setQualifiers("ko");
		ActivityController<BrixU> controller = start();
		BrixU brix = controller.get();
		brix.showMoreGames();
		idle();
		String url = shadowOf(brix).getNextStartedActivity().getDataString();
		assertTrue(url, url.contains("lang=ko") && url.endsWith("&p_type=1"));
		// Pause and resume after the more-games page show the news button; once the button is
		// hidden, another resume leaves it hidden, so it appears only once.
		controller.pause().resume();
		GzNewsButton news = newsButton(brix);
		assertTrue(news.isShownButton());
		news.hideButton();
		controller.pause().resume();
		assertFalse(news.isShownButton());

		RuntimeEnvironment.setQualifiers("en");
		brix = start().get();
		brix.showMoreGames();
		idle();
		assertTrue(shadowOf(brix).getNextStartedActivity().getDataString().contains("lang=en"));
	}

	@Test
	public void newsButtonShowsAndHides() {
		BrixU brix = start().get();
		brix.showNews();
		idle();
		assertTrue(newsButton(brix).isShownButton());
		brix.hideNews();
		idle();
		assertFalse(newsButton(brix).isShownButton());
	}

	@Test
	public void showBannerSometimesShowsTheBanner() {
		BrixU brix = start().get();
		AlertDialog licence = latestDialog();
		// The banner appears only by chance, so the loop calls showBanner up to 100 times and
		// stops as soon as a dialog other than the licence one is shown.
		for (int i = 0; i < 100 && latestDialog() == licence; i++) {
			brix.showBanner();
			idle();
		}
		assertNotSame(licence, latestDialog());
	}

	@Test
	public void rankingListsTheModesScoresBestFirst() {
		BrixU brix = start().get();
		// Scores are kept per mode: 999 for mode 4 must not appear, and mode 3's two scores come
		// back highest first with their ranks.
		brix.setRanking(3, 120);
		brix.setRanking(3, 450);
		brix.setRanking(4, 999);
		brix.showRanking(3);
		idle();
		assertEquals(Arrays.asList("1. 450", "2. 120"), Arrays.asList(shadowOf(latestDialog()).getItems()));
	}

	@Test
	public void rankingWithoutNetworkToasts() {
		BrixU brix = start().get();
		// With no active network, the ranking server answers with its error, and BrixU turns that
		// into a toast, both when registering a score and when showing the list.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		brix.setRanking(5, 10);
		idle();
		assertEquals("Fail to regist your score to rank server.", ShadowToast.getTextOfLatestToast());
		brix.showRanking(5);
		idle();
		assertEquals("Fail to load rank page.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dateAndLocaleQueries() {
		BrixU brix = start().get();
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), brix.getDate());
		// Locale.KOREA is ko_KR and Locale.KOREAN is plain ko, so getLocale reads the default
		// locale's country and not only its language: 1 with Korea, 0 without.
		Locale.setDefault(Locale.KOREA);
		assertEquals(1, brix.getLocale());
		Locale.setDefault(Locale.KOREAN);
		assertEquals(0, brix.getLocale());
	}
}
