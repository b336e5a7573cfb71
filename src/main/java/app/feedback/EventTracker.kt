package app.feedback

/** Something that analytics events are sent to; they are sent with the `logEvent` extension. */
interface EventTracker
