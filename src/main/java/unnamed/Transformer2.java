package unnamed;

/**
 * 变换器2(处理上下游)
 *
 * Transforms an upstream {@link Observable} into a {@link SubscribableSource}.
 */
public interface Transformer2<Upstream, Downstream> {
  /**
   * The returned source is what downstream subscribes to in place of upstream.
   */
  SubscribableSource<Downstream> apply(Observable<Upstream> upstream);
}
