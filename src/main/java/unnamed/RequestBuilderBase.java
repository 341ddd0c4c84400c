package unnamed;

/**
 * A base builder class holding the transition applied to a load.
 *
 * @param <CHILD> The concrete subclass of RequestBuilderBase returned by {@link #clone()}.
 * @param <TranscodeType> The type of resource the transition applies to.
 */
public abstract class RequestBuilderBase<CHILD extends RequestBuilderBase<CHILD, TranscodeType>,
    TranscodeType> implements Cloneable {

  public Transition<? super TranscodeType> transition = TransitionFactory.getDefault();

  @SuppressWarnings({"CloneDoesntCallSuperClone", "unchecked"})
  @Override
  public final CHILD clone() {
    try {
      // Shallow copy: the clone shares the same transition instance.
      return (CHILD) super.clone();
    } catch (CloneNotSupportedException e) {
      ExceptionUtils2.propagate(e);
      // Reached only if propagate returns. The class is Cloneable, so Object.clone does not throw
      // here.
      return null;
    }
  }

  public final Transition<? super TranscodeType> getTransition() {
    return transition;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof RequestBuilderBase<?, ?>) {
      RequestBuilderBase<?, ?> other = (RequestBuilderBase<?, ?>) o;

      // Equality and hashCode use only transition, so builders of different subclasses can be
      // equal.
      return ObjectUtils.equals(transition, other.transition);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transition != null ? transition.hashCode() : 0;
  }
}
