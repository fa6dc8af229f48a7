/*
 * A Throwable subclass that carries only a message, with no cause.
 */
package exceptions

class AppException(s: String): Throwable(s)
