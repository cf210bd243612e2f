package unnamed

/** The part of the singleton component the two receivers read: their TvChannelManager. */
abstract class ReceiverComponent {
    /** Set by [AppComponent]: ProviderFactory's id 7, one per application. */
    lateinit var tvChannelManagerProvider: dagger.internal.Provider<Any?>
}

/** What TvBootReceiver casts the singleton component to before it injects itself. */
interface BootComponent

/** What TvChannelReceiver casts the singleton component to before it injects itself. */
interface ChannelComponent
