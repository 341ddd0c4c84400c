/*
 * Obtains a QueueHandler from the module's provideComputationScheduler on each get, passed through
 * ObjectChecks.checkNotNull.
 */
package unnamed;

public final class RecordFactory implements Factory<QueueHandler> {
    public final ExecutorsModule module;

    public RecordFactory(ExecutorsModule module) {
        this.module = module;
    }

    public static RecordFactory create(ExecutorsModule module) {
        return new RecordFactory(module);
    }

    @Override
    public QueueHandler get() {
        return provideRecord(this.module);
    }

    public static QueueHandler provideRecord(ExecutorsModule instance) {
        return ObjectChecks.checkNotNull(instance.provideComputationScheduler());
    }
}
