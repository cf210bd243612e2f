package unnamed

/**
 * Runs the pre-fling dispatch, the fling itself and the post-fling dispatch
 * in turn, and combines their packed results.
 */
suspend fun ScrollingLogic.onDragStopped(initialVelocity: Long): FlingVelocity {
    val preConsumed = nestedScrollDispatcher.dispatchPreFling(initialVelocity)
    val available = FlingVelocity.minus(initialVelocity, preConsumed.packedValue)
    val velocityLeft = performFling(available)
    val consumedByFling = FlingVelocity.minus(available, velocityLeft.packedValue)
    val consumedPost = nestedScrollDispatcher.dispatchPostFling(consumedByFling, velocityLeft.packedValue)
    // Treated as single numbers: initial 10, pre 2 gives available 8; left 5 gives consumed 3; post 1 gives 10-(5-1)=6.
    val result = FlingVelocity.minus(initialVelocity, FlingVelocity.minus(velocityLeft.packedValue, consumedPost.packedValue))
    return FlingVelocity(result)
}
