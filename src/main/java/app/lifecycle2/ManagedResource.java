/*
 * Public abstract subclass that makes ClosableResource extendable outside its package without
 * adding members.
 */
package app.lifecycle2;

public abstract class ManagedResource extends ClosableResource {
}
