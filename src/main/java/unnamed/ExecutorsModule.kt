/*
 * Dagger module binding four named coroutine dispatchers: three come from hc1, and the
 * single-thread one is built lazily and held in the companion, so every module instance shares it.
 */
package unnamed

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import javax.inject.Named

@Module
internal class ExecutorsModule {
    @Provides
    @Named("IO_SCHEDULER")
    fun provideIoScheduler(): CoroutineDispatcher = hc1.a()

    @Provides
    @Named("COMPUTATION_SCHEDULER")
    fun provideComputationScheduler(): CoroutineDispatcher = hc1.b()

    @Provides
    @Named("MAIN_SCHEDULER")
    fun provideMainScheduler(): CoroutineDispatcher = hc1.c()

    /**
     * Every injection shares one executor, so work is serialised across all injected dispatchers.
     */
    @Provides
    @Named("SINGLE_THREAD_SCHEDULER")
    fun provideSingleThreadScheduler(): CoroutineDispatcher = singleThreadDispatcher

    companion object {
        /**
         * Built on first injection; the default lazy is synchronized, so concurrent first requests
         * still get one executor thread.
         */
        private val singleThreadDispatcher: CoroutineDispatcher by lazy {
            Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        }
    }
}
