/*
 * A single shared XPath node test for text(), sent to the visitor's matching overload and printed
 * as "[text()]".
 */
package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

public class TextNodeTest extends XPathVisitor {
    public static final TextNodeTest INSTANCE = new TextNodeTest();

    @Override
    public void visit(XPathVisitor2 visitor) throws XPathException {
        visitor.visit(this);
    }

    @Override
    public String toString() {
        return "[text()]";
    }
}
