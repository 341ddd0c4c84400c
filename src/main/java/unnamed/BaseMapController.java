package unnamed;

/** Base of the vendor map controllers: a map that is one of MapCallbacks' implementations. */
public abstract class BaseMapController implements MapCallbacks {
}
