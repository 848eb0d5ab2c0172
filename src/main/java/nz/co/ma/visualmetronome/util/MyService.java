/*
 * A started service that either echoes a "Hello" handshake back as a broadcast and stops, or puts
 * itself in the foreground with a persistent notification that reopens HomeScreen.
 */
package nz.co.ma.visualmetronome.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import nz.co.ma.visualmetronome.HomeScreen;
import nz.co.ma.visualmetronomepro.R;

public class MyService extends Service {

	String initData;
	private static final String TAG = MyService.class.getSimpleName();	
	public static final String MY_ACTION = "MY_ACTION";

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound, only started.
		return null;
	}
	@Override
	public int onStartCommand(Intent intentin, int flags,
			int startId) {

		if (intentin != null && intentin.hasExtra("INIT_DATA")) 
		{
			initData = intentin.getStringExtra("INIT_DATA");
			// Only the exact string "Hello" takes the handshake path; any other or missing
			// INIT_DATA falls through to foreground mode.
			if (initData != null && initData.equals("Hello"))
			{
				fireBack();
				stopSelf();
				return super.onStartCommand(intentin, flags, startId);
			}
		}

		Intent intent = new Intent(this, HomeScreen.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing HomeScreen forward instead of stacking a
		// new instance on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent pendIntent = PendingIntent.getActivity(this, 0, intent, 0);


		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		CharSequence contentTitle = "Visual Metronome is Active";
		CharSequence message = "Visual Metronome is still Active";
		CharSequence contentText = "Click here to open Visual Metronome";

		builder
		.setContentIntent(pendIntent)
		.setSmallIcon(R.drawable.ic_launcher)
		.setTicker(message)
		.setWhen(System.currentTimeMillis())
		.setAutoCancel(false)
		.setContentTitle( contentTitle )
		.setContentText( contentText);

		Notification notice = builder.getNotification();

		notice.defaults = Notification.DEFAULT_LIGHTS;
		// FLAG_NO_CLEAR keeps the notification from being cleared by the user while the service
		// stays in the foreground.
		notice.flags |= Notification.FLAG_NO_CLEAR;

		startForeground(1234, notice);

		return super.onStartCommand(intentin, flags, startId);
	}

	private void fireBack() 
	{
		//Notify the Activity with the initData
		Intent intent = new Intent();
		intent.setAction(MY_ACTION);
		// Receivers of MY_ACTION get DATAPASSED as the int 5 and DATA_BACK as the received
		// INIT_DATA string.
		intent.putExtra("DATAPASSED", 5);
		intent.putExtra("DATA_BACK",initData);

		sendBroadcast(intent);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
