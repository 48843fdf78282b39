/*
 * Kind of connected network; any type other than Wi-Fi or mobile counts as OTHER.
 */
package base.net;

public enum NetworkType {
	WIFI, MOBILE, OTHER
}
