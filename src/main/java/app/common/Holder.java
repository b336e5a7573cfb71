/*
 * A class with no state whose only member is one shared instance.
 */
package app.common;

public final class Holder {
    public static final Holder instance = new Holder();
}
