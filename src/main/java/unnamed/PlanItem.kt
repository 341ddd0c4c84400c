package unnamed

/**
 * One subscription plan as the plan list shows it: the Play base plan id, its name, the fallback
 * price, and what Play reported (offer token, formatted price, whether it is offered).
 */
data class PlanItem(
    val id: String,
    val nameRes: Int,
    val price: String,
    val offerToken: String? = null,
    val displayPrice: String = price,
    val available: Boolean = false
)
