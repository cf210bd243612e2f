package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public final class ParcelableConfig extends AbstractSafeParcelable {
   public static final Parcelable.Creator<ParcelableConfig> CREATOR = new IndexedCreator(9);
   public final ArrayList items = new ArrayList<>();
   public final int versionCode;
   public final boolean enabled;
   public final int count;
   public final String name;
   public final boolean active;

   public ParcelableConfig(int i, boolean z, ArrayList arrayList, int i2, String s, boolean z2) {
      this.versionCode = i;
      this.enabled = z;
      if (arrayList != null) {
         this.items.addAll(arrayList);
      }

      this.count = i2;
      this.name = s;
      this.active = z2;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int start = SafeParcelWriter.beginObjectHeader(parcel);

      SafeParcelWriter.writeInt(parcel, 2, this.versionCode);

      SafeParcelWriter.writeInt(parcel, 3, this.enabled ? 1 : 0);

      SafeParcelWriter.writeList(parcel, 4, this.items, false);

      SafeParcelWriter.writeInt(parcel, 5, this.count);

      SafeParcelWriter.writeString(parcel, 6, this.name, false);

      SafeParcelWriter.writeInt(parcel, 7, this.active ? 1 : 0);

      SafeParcelWriter.finishObjectHeader(parcel, start);
   }
}
