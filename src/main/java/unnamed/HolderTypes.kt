package unnamed

/** One side of a [TransferState]. */
class TransferEntry

/** What a [NotificationResultHolder] carries. */
class NotificationData

/** The result a [NotificationResultHolder] carries. */
class ResultData
