package org.eclipse.core.runtime;

/**
 * Stand-in for the outside runtime's exception that an operation throws to cancel itself.
 */
public class OperationCanceledException extends RuntimeException {

    public OperationCanceledException(String message) {
        super(message);
    }
}
