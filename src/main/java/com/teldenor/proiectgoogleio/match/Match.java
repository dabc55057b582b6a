/*
 * Declares the Match class, which has no fields or methods.
 */
package com.teldenor.proiectgoogleio.match;

public class Match {


}
