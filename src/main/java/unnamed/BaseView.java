package unnamed;

/** The screen side of a presenter (WeakViewPresenter): the contracts that extend it name its calls. */
public interface BaseView {
}
