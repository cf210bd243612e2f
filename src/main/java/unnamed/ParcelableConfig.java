package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableConfig extends SafeParcelableBase {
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
      int start = SpacerBox.beginObject(20293, parcel);

      SpacerBox.writeHeader(parcel, 2, 4);
      parcel.writeInt(this.versionCode);

      SpacerBox.writeHeader(parcel, 3, 4);
      parcel.writeInt(this.enabled ? 1 : 0);

      SpacerBox.writeListField(parcel, this.items, 4);

      SpacerBox.writeHeader(parcel, 5, 4);
      parcel.writeInt(this.count);

      SpacerBox.writeString(parcel, 6, this.name);

      SpacerBox.writeHeader(parcel, 7, 4);
      parcel.writeInt(this.active ? 1 : 0);

      SpacerBox.finishObject(start, parcel);
   }
}
