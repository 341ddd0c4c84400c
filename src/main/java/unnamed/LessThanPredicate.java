/*
 * Less-than XPath predicate built from a name and an int value. accept sends it to the visitor's
 * visitLessThan, and toString formats it with "<" through describe.
 */
package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

public class LessThanPredicate extends IndexedValueBase {
  public LessThanPredicate(String name, int value) {
    super(name, value);
  }

  @Override
  public void accept(XPathVisitor2 visitor) throws XPathException {
    visitor.visitLessThan(this);
  }

  @Override
  public String toString() {
    return describe("<");
  }
}
