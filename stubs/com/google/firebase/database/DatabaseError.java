// Stand-in for the Firebase Realtime Database com.google.firebase.database.DatabaseError (not served).
package com.google.firebase.database;

/**
 * Firebase's DatabaseError also has getDetails and toException; this stub has neither.
 */
public class DatabaseError {
    public static final int UNAVAILABLE = -10;

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
