package unnamed;

/** The screen side of a presenter (BaseViewModel2): the contracts that extend it name its calls. */
public interface BaseView {
}
