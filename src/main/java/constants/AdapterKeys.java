/*
 * A single constant: the adapter key that gets the sub-code handling described below.
 */
package constants;

public class AdapterKeys {
	
	/**
	 * 错误码6000的信息中以“：”携带子错误码的渠道
	 */
	public static final String SUB_CODE_ADAPTER = "gdt";
}
