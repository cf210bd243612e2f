/*
 * Binder stub that unpacks incoming transactions for a rewarded ad load callback and forwards them
 * to the abstract callback methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public abstract class RewardedAdLoadCallbackStub extends BinderBase implements RewardedAdLoadCallback {
   public RewardedAdLoadCallbackStub() {
      super("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback");
   }

   @Override
   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Code 1 carries no arguments, code 2 an int error code, and code 3 a typed error object.
      // Codes 2 and 3 check that no data remains before dispatching, and every handled code writes
      // a no-exception reply.
      if (code == 1) {
         this.onAdLoaded();
         reply.writeNoException();
      } else if (code == 2) {
         int errorCode = data.readInt();
         ParcelHelper.enforceNoDataAvail(data);
         this.onAdFailedToLoad(errorCode);
         reply.writeNoException();
      } else {
         // Unknown codes return false without writing a reply.
         if (code != 3) {
            return false;
         }

         zze error = (zze)ParcelHelper.createTyped(data, zze.CREATOR);
         ParcelHelper.enforceNoDataAvail(data);
         this.onAdFailedToLoadWithError(error);
         reply.writeNoException();
      }

      return true;
   }
}
