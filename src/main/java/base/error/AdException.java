/*
 * Checked exception that keeps a numeric error code beside its message.
 */
package base.error;

public class AdException extends Exception {
	
	private final int code;
	
	public AdException(int code, String message) {
		super(message);
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
}
