package unnamed;

import com.hp.hpl.sparta.xpath.XPathException;

/** An XPath syntax element that can be handed to a visitor. */
public abstract class XPathVisitor {
  /**
   * Implementations may throw XPathException while visiting.
   */
  public abstract void visit(XPathVisitor2 e) throws XPathException;
}
