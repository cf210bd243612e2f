// Stands in for Google Mobile Ads binder internals (the base binder stub, its parcel helpers and the
// rewarded-ad load callback interface), which no registry serves. Used by RewardedAdLoadCallbackStub.
package unnamed

import android.os.BadParcelableException
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import com.google.android.gms.ads.internal.client.zze

/** A binder stub for [descriptor]: checks the interface token, then hands the call to [dispatchTransaction]. */
abstract class BinderBase(descriptor: String) : Binder(), IInterface {
    init {
        attachInterface(this, descriptor)
    }

    override fun asBinder(): IBinder = this

    @Throws(RemoteException::class)
    abstract fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel, flags: Int): Boolean

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code > LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(interfaceDescriptor!!)
        return dispatchTransaction(code, data, reply!!, flags)
    }
}

object ParcelHelper {
    /** Reads a parcelable written with a presence flag (0: null). */
    @JvmStatic
    fun <T> createTyped(parcel: Parcel, creator: Parcelable.Creator<T>): T? =
        if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)

    /** Fails when the call left arguments unread. */
    @JvmStatic
    fun enforceNoDataAvail(parcel: Parcel) {
        val left = parcel.dataAvail()
        if (left > 0) throw BadParcelableException("Parcel data not fully consumed, unread size: $left")
    }
}

interface RewardedAdLoadCallback : IInterface {
    fun onAdLoaded()
    fun onAdFailedToLoad(errorCode: Int)
    fun onAdFailedToLoadWithError(error: zze?)
}
