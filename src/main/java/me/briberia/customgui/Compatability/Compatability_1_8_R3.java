/*
 * Inherits everything; getVersion returns "1_8_R3" from this class name.
 */
package me.briberia.customgui.Compatability;

public class Compatability_1_8_R3 extends CompatabilityManager {
}
