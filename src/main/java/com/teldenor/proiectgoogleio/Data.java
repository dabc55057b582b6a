package com.teldenor.proiectgoogleio;

/**
 * The element type of KitMontatFragment's unused list al; the cards themselves are UserFb.
 */
public class Data {
}
