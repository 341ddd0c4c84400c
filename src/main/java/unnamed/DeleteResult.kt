package unnamed

/** The outcome of unbinding a Pika from the account: which request (type), whether it worked, the server's code. */
data class DeleteResult(val type: Int, val isSuccess: Boolean, val code: Int = 0)
