// Stands in for Google Mobile Ads' AdErrorParcel (com.google.android.gms.ads.internal.client.zze);
// the ads SDK is not served. It carries an ad error across a binder call.
package com.google.android.gms.ads.internal.client

import android.os.Parcel
import android.os.Parcelable

class zze(@JvmField val code: Int, @JvmField val message: String?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<zze> = object : Parcelable.Creator<zze> {
            override fun createFromParcel(source: Parcel) = zze(source.readInt(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<zze>(size)
        }
    }
}
