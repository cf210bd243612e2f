/*
 * Play services safe-parcelable holding configuration values. writeToParcel serializes them into
 * field ids 2 to 7 inside an object header, and reading them back goes through the shared creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public final class ParcelableConfig extends AbstractSafeParcelable {
   /**
    * Deserialization goes through an IndexedCreator constructed with 9 rather than through code in
    * this class.
    */
   public static final Parcelable.Creator<ParcelableConfig> CREATOR = new IndexedCreator(9);
   public final ArrayList items = new ArrayList<>();
   public final int versionCode;
   public final boolean enabled;
   public final int count;
   public final String name;
   public final boolean active;

   public ParcelableConfig(int versionCode, boolean enabled, ArrayList items, int count, String name, boolean active) {
      this.versionCode = versionCode;
      this.enabled = enabled;
      // Items are copied into a list the object owns, so a null argument leaves an empty list
      // rather than a null field.
      if (items != null) {
         this.items.addAll(items);
      }

      this.count = count;
      this.name = name;
      this.active = active;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int start = SafeParcelWriter.beginObjectHeader(parcel);

      SafeParcelWriter.writeInt(parcel, 2, this.versionCode);

      // Booleans are written as ints, 1 for true and 0 for false, at ids 3 and 7.
      SafeParcelWriter.writeInt(parcel, 3, this.enabled ? 1 : 0);

      SafeParcelWriter.writeList(parcel, 4, this.items, false);

      SafeParcelWriter.writeInt(parcel, 5, this.count);

      SafeParcelWriter.writeString(parcel, 6, this.name, false);

      SafeParcelWriter.writeInt(parcel, 7, this.active ? 1 : 0);

      // Closing the header records the object's total length from the start position, so readers
      // can skip it.
      SafeParcelWriter.finishObjectHeader(parcel, start);
   }
}
