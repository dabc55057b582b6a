package com.teldenor.proiectgoogleio.tindercard;

/**
 * Holds the callback for a touch going down on a card.
 */
public class FlingCardListener {

    public interface ActionDownInterface {
        void onActionDownPerform();
    }
}
