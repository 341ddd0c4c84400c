/*
 * Builds a qp3 from an xt3 config plus connection and UI flags, passing the arguments by position,
 * so their order must match qp3's parameters. Null config strings and a null connectionType become
 * empty strings.
 */
package unnamed

internal object StateMapper {
    @JvmStatic
    fun mapState(
        config: xt3,
        connectorState: od0,
        channelState: od0,
        requiresJwt: Boolean,
        showConnectorLoading: Boolean,
        showChannelLoading: Boolean,
        connectionType: String?,
        showRetry: Boolean,
        hideBackButton: Boolean,
        hideJumpToLatest: Boolean
    ): qp3 = qp3(
        config.d(),
        config.c(),
        config.a()?.a() ?: "",
        config.f() ?: "",
        config.b() ?: "",
        config.e() ?: "",
        connectorState,
        channelState,
        requiresJwt,
        showConnectorLoading,
        showChannelLoading,
        connectionType ?: "",
        showRetry,
        hideBackButton,
        hideJumpToLatest
    )
}
