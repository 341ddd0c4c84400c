/*
 * Digests bytes by encoding them with HashUtil.encode, appending "||1" and hashing the result with
 * HashUtil.hash.
 */
package unnamed;

public final class SuffixedDigest extends ByteTransformer {
  /**
   * @param transformer 数据转换器
   */
  public SuffixedDigest(final ByteTransformer transformer) {
    super(transformer);
  }

  @Override
  public final byte[] digest(final byte[] bytes) {
    return HashUtil.hash(HashUtil.encode(bytes) + "||1");
  }
}
