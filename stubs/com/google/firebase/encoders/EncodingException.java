// Stand-in for firebase-encoders EncodingException (dead library code): only the members this app calls.
package com.google.firebase.encoders;

public class EncodingException extends RuntimeException {
}
