/*
 * Empty serializable type with no fields or behaviour.
 */
package com.zenlenia.ai.exception;

import java.io.Serializable;

public class NullObject implements Serializable {
}
