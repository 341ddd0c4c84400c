/*
 * Singleton value node that dispatches to visitNull and has an empty text form.
 */
package unnamed;

public class NullValue extends XPathVisitor {
    public static final NullValue INSTANCE = new NullValue();

    @Override
    public void visit(XPathVisitor2 visitor)
    {
        visitor.visitNull(this);
    }

    @Override
    public String toString()
    {
        return "";
    }
}
