/*
 * Exposes a notification and its associated result through two getters.
 */
package unnamed;

public interface NotificationResultHolder {
   NotificationData getNotification();

   ResultData getResult();
}
