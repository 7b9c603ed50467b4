/*
 * Checked IOException for malformed input; check throws it with the message when the condition is
 * false.
 */
package unnamed;

import java.io.IOException;

public final class NovorFormatException extends IOException {
	public NovorFormatException(String msg){
		super(msg);
	}
	
	public static void check(boolean condition, String message) throws NovorFormatException {
		if(!condition) throw new NovorFormatException(message);
	}
	
}
