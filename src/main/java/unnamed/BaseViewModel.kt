package unnamed

import androidx.lifecycle.ViewModel

/** The base of the app's view models (Java callers extend it too, so it is a class, not an alias). */
abstract class BaseViewModel : ViewModel()
