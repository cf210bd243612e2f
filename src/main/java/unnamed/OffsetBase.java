/*
 * Declares an abstract, empty subclass of ReminderCard that adds no members.
 */
package unnamed;

public abstract class OffsetBase extends ReminderCard {}
