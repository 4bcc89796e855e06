package com.zenlenia.ai.util.permission;

/**
 * Enumeration indicating the result of a permission request.
 */
enum Permissions {

    /**
     * The permission was granted.
     */
    GRANTED,
    /**
     * The permission was not granted.
     */
    DENIED,
    /**
     * The permission to be requested is not a known Android permission.
     */
    NOT_FOUND
}
