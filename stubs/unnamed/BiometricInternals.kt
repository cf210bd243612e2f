// Stands in for androidx.biometric's prompt internals (BiometricFragment, its view model, error data,
// keyguard and authenticator helpers), which are package-private in the library. Used by MultiHandler's
// error-observer role; only the called members. Results go to the client callback kept in the view model.
package unnamed

import android.app.KeyguardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.youfan.tv.R

class AuthErrorData(@JvmField val code: Int, @JvmField val message: CharSequence?)

class AuthViewModel(private val allowedAuthenticators: Int) {
    @JvmField var canceledFrom: Int = 0
    @JvmField var dismissedInstantly: Boolean = false
    var errorData: AuthErrorData? = null
        private set

    /** Told of each error that reaches the client. */
    var clientCallback: ((Int, CharSequence) -> Unit)? = null

    fun getAllowedAuthenticators(): Int = allowedAuthenticators

    fun setErrorData(data: AuthErrorData?) {
        errorData = data
    }
}

/** The prompt fragment: shows errors in its dialog or hands them to the client and dismisses itself. */
open class AuthFragment(@JvmField val viewModel: AuthViewModel, private val fingerprintDialog: Boolean) : Fragment() {
    @JvmField val handler = Handler(Looper.getMainLooper())
    var shownMessage: CharSequence? = null
        private set

    fun usesFingerprintDialog(): Boolean = fingerprintDialog

    /** Asks for the device credential (PIN, pattern or password) instead. */
    fun launchCredentialConfirmation() {
        val keyguard = KeyguardHelper.getKeyguardManager(requireContext()) ?: return
        @Suppress("DEPRECATION")
        keyguard.createConfirmDeviceCredentialIntent(null, null)?.let { startActivity(it) }
    }

    fun sendErrorToClient(code: Int, message: CharSequence) {
        viewModel.clientCallback?.invoke(code, message)
    }

    fun sendErrorAndDismiss(code: Int, message: CharSequence) {
        sendErrorToClient(code, message)
        dismiss()
    }

    fun showErrorMessage(message: CharSequence) {
        shownMessage = message
    }

    fun dismiss() {
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}

object KeyguardHelper {
    @JvmStatic
    fun getKeyguardManager(context: Context): KeyguardManager? = context.getSystemService(KeyguardManager::class.java)

    @JvmStatic
    fun isDeviceSecure(manager: KeyguardManager): Boolean = manager.isDeviceSecure
}

object Authenticators {
    private const val DEVICE_CREDENTIAL = 1 shl 15

    @JvmStatic
    fun allowsDeviceCredential(authenticators: Int): Boolean = authenticators and DEVICE_CREDENTIAL != 0
}

object ErrorStrings {
    @JvmStatic
    fun forCode(context: Context?, code: Int): String = context?.getString(R.string.default_error_msg) ?: ""
}

class ErrorDismissTask(
    private val fragment: AuthFragment,
    private val code: Int,
    private val message: CharSequence,
    tag: Int,
) : Runnable {
    override fun run() = fragment.sendErrorAndDismiss(code, message)
}
