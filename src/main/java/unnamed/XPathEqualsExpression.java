/*
 * An equality node in an XPath expression tree. Visitors dispatch to visitEquals, and toString
 * joins both sides with "=" through the parent's formatter.
 */
package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

public class XPathEqualsExpression extends XPathCompareExpression {
    public XPathEqualsExpression(String left, String right) {
        super(left, right);
    }

    @Override
    public void accept(XPathVisitor2 visitor) throws XPathException {
        visitor.visitEquals(this);
    }

    @Override
    public String toString() {
        return this.formatWithOperator("=");
    }
}
