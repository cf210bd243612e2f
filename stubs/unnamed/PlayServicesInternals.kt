// Stands in for Play services base internals (the API-call runner's connection and completion tracker,
// obfuscated zabq and zaad), which no registry serves. StatusCallback only names them.
package unnamed

/** The connected API client an API call runs on. */
class RemoteConnection

/** Tracks pending API calls so they can be completed when the connection ends. */
class CompletionTracker
