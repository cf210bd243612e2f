package unnamed

/** Dagger's provider, as the generated factories implement it. */
interface Provider<T> : dagger.internal.Provider<T>
