package unnamed

/**
 * Runs the pre-fling dispatch, the fling itself and the post-fling dispatch
 * in turn, and combines their packed results.
 */
suspend fun ViewModelState.sumDurations(c: Long): FlingVelocity {
    val preConsumed = timing.dispatchPreFling(c)
    val k = FlingVelocity.minus(c, preConsumed.packedValue)
    val self = performFling(k)
    val i = FlingVelocity.minus(k, self.packedValue)
    val okBased = timing.dispatchPostFling(i, self.packedValue)
    // Treated as single numbers: c=10, pre=2 gives k=8; self=5 gives i=3; post=1 gives 10-(5-1)=6.
    val result = FlingVelocity.minus(c, FlingVelocity.minus(self.packedValue, okBased.packedValue))
    return FlingVelocity(result)
}
