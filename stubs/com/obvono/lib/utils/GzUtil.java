// Stand-in for the maker's library, which is not here. The push service cannot be had, so
// startServiceGCM only asks the user and remembers the answer.
package com.obvono.lib.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.obvono.lib.listeners.GzAllowGCMListener;

public class GzUtil {
	public static boolean isNewsTest;
	public static boolean isForTestArm;
	public static boolean isGCMTest;

	private final Context context;
	private final String activityName;
	private final String iconName;

	private GzUtil(Context context, String activityName, String iconName) {
		this.context = context;
		this.activityName = activityName;
		this.iconName = iconName;
	}

	public static GzUtil getUtil(Context context, String activityName, String iconName) {
		return new GzUtil(context, activityName, iconName);
	}

	/** Shows title and message; the one button finishes the activity. */
	public static void showQuitDlg(final Activity activity, String title, String message, boolean cancelable) {
		new AlertDialog.Builder(activity)
		.setTitle(title)
		.setMessage(message)
		.setCancelable(cancelable)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		})
		.show();
	}

	public static void startMoreGames(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Asks once whether push notifications are allowed: 528 yes, 529 no. Later calls report the
	 * remembered answer: 530 yes, 531 no.
	 */
	public void startServiceGCM(String senderId, String appKey, final GzAllowGCMListener listener) {
		final SharedPreferences prefs = context.getSharedPreferences("gz_gcm", Context.MODE_PRIVATE);
		if (prefs.contains("allow")) {
			listener.getAllowResult(prefs.getBoolean("allow", false) ? 530 : 531);
			return;
		}
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				boolean allow = which == DialogInterface.BUTTON_POSITIVE;
				prefs.edit().putBoolean("allow", allow).apply();
				listener.getAllowResult(allow ? 528 : 529);
			}
		};
		new AlertDialog.Builder(context)
		.setMessage("Allow push notifications?")
		.setCancelable(false)
		.setPositiveButton(android.R.string.yes, answer)
		.setNegativeButton(android.R.string.no, answer)
		.show();
	}

	/** Shows a notification with title and message that many seconds from now. */
	public void AlarmServiceOn(int seconds, String title, String message) {
		Intent intent = new Intent(context, AlarmReceiver.class)
		.putExtra("title", title)
		.putExtra("message", message)
		.putExtra("icon", iconName)
		.putExtra("activity", activityName);
		alarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, alarm(intent));
	}

	public void AlarmServiceOff() {
		alarmManager().cancel(alarm(new Intent(context, AlarmReceiver.class)));
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private PendingIntent alarm(Intent intent) {
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** Posts the reminder set by AlarmServiceOn; a tap opens the named activity. */
	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String pkg = context.getPackageName();
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel("reminder", "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
			Intent open = new Intent().setClassName(pkg, pkg + "." + intent.getStringExtra("activity"));
			Notification notification = new Notification.Builder(context, "reminder")
			.setSmallIcon(context.getResources().getIdentifier(intent.getStringExtra("icon"), "drawable", pkg))
			.setContentTitle(intent.getStringExtra("title"))
			.setContentText(intent.getStringExtra("message"))
			.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
			.setAutoCancel(true)
			.build();
			nm.notify(1, notification);
		}
	}
}
