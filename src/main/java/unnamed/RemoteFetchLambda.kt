/*
 * Runs the repository fetch chosen by caseId and returns its result: 0 titles, 1 channels, 2 feed,
 * any other value the secondary feed.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class RemoteFetchLambda(
    private val owner: FetchOwner,
    private val caseId: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (caseId) {
            0 -> owner.repository.fetchTitles()

            1 -> owner.repository.fetchChannels()

            2 -> owner.repository.fetchFeed()

            else -> owner.repository.fetchSecondaryFeed()
        }
    }
}
