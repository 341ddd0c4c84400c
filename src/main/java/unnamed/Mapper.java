/*
 * Single-method contract turning a MapperInput into a MappedResult typed by T and Y.
 */
package unnamed;

public interface Mapper<T, Y> {

	MappedResult<T,Y> map(MapperInput input);

}
