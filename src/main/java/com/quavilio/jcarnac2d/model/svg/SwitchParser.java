/*
 * Handles switch elements exactly as groups, registered under the switch tag.
 */
package com.quavilio.jcarnac2d.model.svg;

public class SwitchParser extends GroupParser {
    public String getName() {
        return "switch";
    }
}
