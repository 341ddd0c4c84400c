/*
 * Exposes a given flow of FlowItem values as a FlowProvider.
 */
package unnamed

internal class FlowHolder(
    dataSource: Flow<FlowItem>
) : FlowProvider {

    internal val dataSource: Flow<FlowItem> = dataSource
}
