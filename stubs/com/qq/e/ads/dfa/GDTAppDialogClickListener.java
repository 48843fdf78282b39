/*
 * Stand-in for the Tencent ad SDK (not served by any package registry): only the members this library calls.
 */
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
	
	void onButtonClick(int button);
}
