/*
 * Rebuilds a ParcelableConfig from a safe-parcel. The object header gives the end offset, and each
 * field header is dispatched by its id into a local. The constructor runs only after the loop
 * reaches that end and ensureAtEnd has checked the position.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

/**
 * Creator of [ParcelableConfig]: reads the safe-parcel fields 2..7 that its writeToParcel writes;
 * unknown fields are skipped. [kind] is the index of the merged creator (9: ParcelableConfig).
 */
class IndexedCreator(private val kind: Int) : Parcelable.Creator<ParcelableConfig> {
    override fun createFromParcel(parcel: Parcel): ParcelableConfig {
        // validateObjectHeader returns the absolute offset where this object's fields stop; the
        // loop reads field headers until the position reaches it.
        val end = SafeParcelReader.validateObjectHeader(parcel)
        // A field missing from the parcel keeps its default here: 0, false, an empty list or a
        // null name.
        var versionCode = 0
        var enabled = false
        val items = ArrayList<Any?>()
        var count = 0
        var name: String? = null
        var active = false
        while (parcel.dataPosition() < end) {
            val header = SafeParcelReader.readHeader(parcel)
            when (SafeParcelReader.getFieldId(header)) {
                2 -> versionCode = SafeParcelReader.readInt(parcel, header)
                3 -> enabled = SafeParcelReader.readBoolean(parcel, header)
                // readList fills the items list passed in rather than returning a new one.
                4 -> SafeParcelReader.readList(parcel, header, items, javaClass.classLoader)
                5 -> count = SafeParcelReader.readInt(parcel, header)
                6 -> name = SafeParcelReader.createString(parcel, header)
                7 -> active = SafeParcelReader.readBoolean(parcel, header)
                else -> SafeParcelReader.skipUnknownField(parcel, header)
            }
        }
        // Throws when the position is not exactly end, so the object's declared size and the
        // fields read must agree.
        SafeParcelReader.ensureAtEnd(parcel, end)
        return ParcelableConfig(versionCode, enabled, items, count, name, active)
    }

    override fun newArray(size: Int): Array<ParcelableConfig?> = arrayOfNulls(size)
}
