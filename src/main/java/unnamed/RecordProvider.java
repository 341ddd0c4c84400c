/*
 * Factory that supplies a QueueHandler by calling the held ExecutorsModule's main() and passing
 * the result through ProviderChecks.checkProvided. get and the static provide share that path.
 */
package unnamed;

public final class RecordProvider implements Factory<QueueHandler> {

    public final ExecutorsModule source;

    public RecordProvider(ExecutorsModule source) {
        this.source = source;
    }

    @Override
    public QueueHandler get() {
        return provide(source);
    }

    public static RecordProvider of(ExecutorsModule source) {
        return new RecordProvider(source);
    }

    public static QueueHandler provide(ExecutorsModule source) {
        return ProviderChecks.checkProvided(source.main());
    }

}
