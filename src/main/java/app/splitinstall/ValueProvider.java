/*
 * Single-method interface that returns one untyped Object on each call.
 */
package app.splitinstall;

public interface ValueProvider {
  Object provide();
}
