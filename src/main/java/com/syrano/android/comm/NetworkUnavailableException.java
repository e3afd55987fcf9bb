/*
 * Unchecked exception with no message, which NetworkHelper throws or returns when no network is
 * connected.
 */
package com.syrano.android.comm;

public class NetworkUnavailableException extends RuntimeException {

}
