package unnamed

/**
 * Declared as a fun interface, so a plain lambda can be passed wherever one is expected.
 */
public fun interface BiFunction<P1, P2, R> : ResultFunction<R> {
  /**
   * Returns the result of calling this function with the parameters.
   */
  public fun invoke(p1: P1, p2: P2): R
}
