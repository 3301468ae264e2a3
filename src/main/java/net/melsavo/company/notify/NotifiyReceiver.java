/*
 * Turns JPush custom messages into system notifications that open MainActivity. onReceive ignores
 * boot and registration broadcasts and only logs notification received or opened events. For a
 * custom message it parses the JSON payload into a PushMessage and hands it to showNotification.
 * showNotification posts nothing unless a member is logged in through MemberSession.
 */
package net.melsavo.company.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.easybuild.android.log.Logger;
import cn.jpush.android.api.JPushInterface;

import java.util.Random;

import net.melsavo.company.R;
import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.member.MemberSession;

import org.json.JSONObject;

public class NotifiyReceiver extends BroadcastReceiver {
	
	/**
	 * 开机广播
	 */
	public static final String BOOT_COMPLETED_ACTION = "android.intent.action.BOOT_COMPLETED";
	
	private final String tag = NotifiyReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info(tag, "receiver notification intent.action = " + intent.getAction());
		Bundle bundle = intent.getExtras();
		
		
		// Both actions fall into this empty branch, so boot and registration cause no work here.
		if (BOOT_COMPLETED_ACTION.equals(intent.getAction()) || JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// nothing to do on boot or push registration
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// The custom message text is expected to be a JSON object; PushMessageParser turns it
			// into the fields used for the notification.
			String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// Any failure in parsing or in posting the notification is caught here, so the raw
			// message is still logged below.
			try {
				JSONObject json = new JSONObject(msg);
				PushMessage message = new PushMessageParser().parse(json);
				showNotification(context, message);
			} catch (Exception e) {
			}
			Logger.debug(tag, "receive message content : " + msg);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.debug(tag, "receive notification");
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.debug(tag, "receive open notification");
			
		}
		
	}
	
	private void showNotification(Context context, PushMessage message) {
		
		// Messages that arrive while nobody is logged in are dropped without a notification.
		if (message == null || MemberSession.getInstance(context).getCurrentMember() == null) {
			return;
		}
		
		// department membership changes are also broadcast inside the app
		if (message.getType() == 102 
				||  message.getType() == 104
				||  message.getType() == 106) {
			
			// After this broadcast the method goes on, so these types also get a normal
			// notification.
			Intent intent = new Intent("join_department");
			intent.putExtra("dismission", message.getType());
			context.sendBroadcast(intent);
		}
		
		Logger.debug(tag, "sendNotification");
		
		// MainActivity reads these extras to tell it was opened from a push and which type and
		// target to show.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("from_notification", true);
		intent.putExtra("type", message.getType());
		if (message.getTarget() != null) {
			// target_id is only added when a target exists.
			intent.putExtra("target_id", message.getTarget().getId());
		}
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Needed because the activity is started from a notification rather than from another
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		String content = message.getContent();
		
		// A random request code gives each notification its own PendingIntent; with a shared code,
		// FLAG_UPDATE_CURRENT would overwrite the extras of earlier ones still showing.
		PendingIntent pi = PendingIntent.getActivity(context,
				new Random(System.currentTimeMillis()).nextInt(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		// Android O and later require a channel; creating the "push" channel again with the same
		// id leaves the existing one in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.push_channel_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "push");
		} else {
			builder = new Notification.Builder(context);
		}
		Notification notification = builder.setSmallIcon(R.drawable.ic_launcher).setTicker(content)
				.setWhen(System.currentTimeMillis()).setContentIntent(pi).setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true).setContentTitle(message.getTitle()).setContentText(content).build();
		
		Logger.debug(tag, "manager send notification");
		
		// A random id keeps each new notification from replacing the one posted before it.
		nm.notify(new Random(System.currentTimeMillis()).nextInt(), notification);
	}


}
