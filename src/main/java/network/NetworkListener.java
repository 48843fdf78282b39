/*
 * Callbacks for a connection coming up, with its network type, and for connectivity being lost.
 */
package network;

import android.content.Context;

import base.net.NetworkType;

public interface NetworkListener {
	
	void onConnected(Context context, NetworkType type);
	
	void onDisconnected(Context context);
}
