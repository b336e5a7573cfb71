/*
 * A public, non-final class with no fields or methods.
 */
package app.feedback.extra;

public class EmptyHolder {}
