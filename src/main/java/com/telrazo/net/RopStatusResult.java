package com.telrazo.net;

/**
 * Reply of the calls that answer with a top-level boolean "state" besides the RopResult envelope.
 */
public class RopStatusResult extends RopResult {
    public boolean state;
}
