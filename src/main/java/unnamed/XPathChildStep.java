/*
 * XPath step built from a string and an index held by IndexedValueBase. accept dispatches to the
 * visitor's overload for this type, and toString delegates to describe with ">".
 */
package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

public class XPathChildStep extends IndexedValueBase {
    public XPathChildStep(String str, int i) {
        super(str, i);
    }

    @Override
    public void accept(XPathVisitor2 visitor2) throws XPathException {
        visitor2.visit(this);
    }

    @Override
    public String toString() {
        return describe(">");
    }
}
