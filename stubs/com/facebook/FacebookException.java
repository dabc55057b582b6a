/* Stand-in for Facebook Login's FacebookException (a sign-in service). */
package com.facebook;

public class FacebookException extends RuntimeException {
}
