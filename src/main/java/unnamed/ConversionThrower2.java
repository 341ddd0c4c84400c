/*
 * Throws ConversionException with all six arguments joined in order, then a closing single quote.
 * For example, fail("a",1,2,3,4,5) gives the message a12345'.
 */
package unnamed;

import org.apache.commons.beanutils.ConversionException;

public final class ConversionThrower2 {

	public ConversionThrower2(){
	}

	public static void fail(String msg1, Object msg2, Object msg3, Object msg4, Object msg5, Object msg6){
		StringBuilder b = new StringBuilder(msg1);
		b.append(msg2);
		b.append(msg3);
		b.append(msg4);
		b.append(msg5);
		b.append(msg6);
		b.append("'");
		throw new ConversionException(b.toString());
	}
}
