/*
 * Broadcast receiver for connectivity changes that passes each change to a static list of
 * listeners. registerReceiver creates a new receiver on each call, while addListener feeds the one
 * list that all receivers share, so a listener can be added before or after registration. On each
 * broadcast the active network is read once; every listener then gets onConnected with the network
 * type, or onDisconnected.
 */
package base.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import network.NetworkListener;

/**
 * 监听网络连接变化并通知各监听器
 */
public class NetworkMonitor extends BroadcastReceiver {
	
	/**
	 * CopyOnWriteArrayList lets addListener run during a broadcast without disturbing the loop in
	 * progress.
	 */
	private static final List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();
	
	public static void registerReceiver(Context context) {
		ContextCompat.registerReceiver(context, new NetworkMonitor(),
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_EXPORTED);
	}
	
	public static void addListener(NetworkListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		for (NetworkListener listener : listeners) {
			if (info != null && info.isConnected()) {
				listener.onConnected(context, info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI
						: info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkType.MOBILE : NetworkType.OTHER);
			} else {
				listener.onDisconnected(context);
			}
		}
	}
}
