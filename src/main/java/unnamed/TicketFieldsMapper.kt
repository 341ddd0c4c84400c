/*
 * Turns ticket fields and tags into metadata maps whose keys carry zen: prefixes.
 */
package unnamed

class TicketFieldsMapper {

    fun prefixTicketFields(ticketFields: Map<String, Any?>): Map<String, Any?> {
        return ticketFields.mapKeys { "zen:ticket_field:${it.key}" }
    }

    fun encodeTags(ticketTags: List<String>): Map<String, String> {
        if (ticketTags.isEmpty()) {
            return emptyMap()
        }

        // For ["vip","new"] the stored value is "vip,new"; an empty list has already returned an
        // empty map above.
        val stringValue = ticketTags.joinToString(",")
        return mapOf("zen:ticket:tags" to stringValue)
    }

    companion object;
}
