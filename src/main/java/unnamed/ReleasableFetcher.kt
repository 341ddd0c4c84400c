package unnamed

/**
 * Contract for something callers can suspend on until it is ready, and later release.
 */
internal interface ReleasableFetcher {
  suspend fun awaitReady()
  fun release()
}
