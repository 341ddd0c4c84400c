/*
 * Passes 225 and its simple name, Request225, to the ResultRequest parent.
 */
package unnamed;

public class Request225 extends ResultRequest<ResponseData> {
    public Request225() {
        super(225, Request225.class.getSimpleName());
    }
}
