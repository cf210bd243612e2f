/*
 * Base for callbacks that receive a status, an error, a result from a remote connection, or a
 * completion notice, tagged with a type number.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class StatusCallback {
    public final int callbackType;

    public StatusCallback(int callbackType) {
        this.callbackType = callbackType;
    }

    public static Status fromRemoteException(RemoteException remoteException) {
        String valueOf = String.valueOf(remoteException.getClass().getSimpleName());
        String localizedMessage = remoteException.getLocalizedMessage();
        // Capacity adds 2 for the separator. String.valueOf makes a null message count as the four
        // characters of null, matching what append writes.
        StringBuilder sb = new StringBuilder(valueOf.length() + 2 + String.valueOf(localizedMessage).length());
        sb.append(valueOf);
        sb.append(": ");
        sb.append(localizedMessage);
        return new Status(19, sb.toString());
    }

    public abstract void onStatus(Status status);

    public abstract void onError(Exception exc);

    public abstract void onResult(RemoteConnection connection) throws DeadObjectException;

    public abstract void onCompleted(CompletionTracker tracker, boolean z);
}
