/*
 * Mutable holder of a count, two entries, a flag and a timestamp.
 */
package unnamed;

public final class TransferState {
   public int count;
   public TransferEntry first;
   public boolean flag;
   public long timestamp;
   public TransferEntry second;
}
