package unnamed

import kotlin.jvm.internal.Ref

/**
 * Holds the fade state for one coroutine run; every FadeStep reads and writes the same alpha.
 */
class AlphaFadeCoroutine(
    private val source: BooleanStateFlow,
    private val settings: CoroutineSettings
) {
    suspend operator fun invoke(scope: TaskScope) {
        // Alpha starts fully opaque at 1f.
        val alpha = Ref.FloatRef().apply { element = 1f }
        
        FadeRunner.run(FadeStep(source, settings, alpha, scope))
        // Never exits normally; only cancellation or an exception ends it.
        while (true) {
            // At zero alpha, collect the observed flow before running the next step
            if (alpha.element == 0f) {
                UiStateFactory.collectWith(
                    StateFactory3.observe(ScopedBlock(scope, 14)),
                    AlphaCollector(2, null)
                )
            }
            FadeRunner.run(FadeStep(source, settings, alpha, scope))
        }
    }
}
