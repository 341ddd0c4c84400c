/*
 * A function that turns a DataStream of one element type into a DataStreamSource of another.
 */
package unnamed;

public interface StreamTransformer<Upstream, Downstream> {
    DataStreamSource<Downstream> apply(DataStream<Upstream> upstream);
}
