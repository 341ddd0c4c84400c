/*
 * A mutable holder grouping evaluation results with their coroutine job and timing values.
 */
package unnamed

import kotlinx.coroutines.Job

data class EvaluationState(
    var evaluationResults: List<EvaluationResultItem?>,
    var job: Job,
    var startTime: Long,
    var remainingSeconds: Long
)
